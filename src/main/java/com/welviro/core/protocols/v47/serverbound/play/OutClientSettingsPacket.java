/*
 * Encodes client settings into a fresh byte array. It writes the packet id as a VarInt and the
 * locale through VarIntIO.writeString. It then writes two bytes, a true boolean and a 0xFF byte,
 * which are the same for every instance, so only the locale varies.
 */
package com.welviro.core.protocols.v47.serverbound.play;

import com.welviro.core.protocols.serverbound.play.ClientSettingsPacket;
import com.welviro.core.util.VarIntIO;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class OutClientSettingsPacket extends ClientSettingsPacket {

    public OutClientSettingsPacket(String locale) {
        super(locale);
    }

    @Override
    public byte[] encode(int packetId) throws IOException {
        ByteArrayOutputStream s = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(s);

        VarIntIO.writeVarInt(packetId, d); // Write the packet ID
        VarIntIO.writeString(this.getLocale(), d);
        d.writeByte(1);
        d.writeByte(0);
        d.writeBoolean(true);
        d.writeByte(0xFF);
        return s.toByteArray();
    }
}
