/*
 * Serverbound tab-complete request: encode writes the packet id as a VarInt, then the text through
 * VarIntIO.writeString, then one false byte.
 */
package com.welviro.core.protocols.v47.serverbound.play;

import com.welviro.core.protocols.serverbound.play.TabCompletePacket;
import com.welviro.core.util.VarIntIO;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class OutTabCompletePacket extends TabCompletePacket {

    public OutTabCompletePacket(String text) {
        super(text);
    }

    @Override
    public byte[] encode(int packetId) throws IOException {
        ByteArrayOutputStream s = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(s);

        VarIntIO.writeVarInt(packetId, d);
        // Only this text differs between instances; the id comes from the caller and the trailing
        // byte is fixed.
        VarIntIO.writeString(this.getText(), d);
        // A constant false always ends the packet, one byte after the name.
        d.writeBoolean(false);

        return s.toByteArray();
    }
}
