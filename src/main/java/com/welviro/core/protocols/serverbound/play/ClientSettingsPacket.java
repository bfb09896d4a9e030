/*
 * Encodes client settings as the VarInt packet id, the locale string given at construction, then
 * fixed values for view distance, chat flags, chat colours, difficulty and a trailing boolean.
 */
package com.welviro.core.protocols.serverbound.play;

import com.welviro.core.protocols.MCServerboundPacket;
import com.welviro.core.util.VarIntIO;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ClientSettingsPacket extends MCServerboundPacket {

    /**
     * The en_US default is overwritten by the only constructor, so it never reaches encode.
     */
    private String locale = "en_US";

    public ClientSettingsPacket(String locale) {
        this.locale = locale;
    }

    @Override
    public byte[] encode(int packetID) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);
        VarIntIO.writeVarInt(packetID, out);
        VarIntIO.writeString(locale, out); // locale
        out.writeByte(1); // view distance
        out.writeByte(0); // chat flags
        out.writeBoolean(true); // chat colors
        out.writeByte(0); // difficulty - peaceful
        out.writeBoolean(true);
        return b.toByteArray();
    }

    public String getLocale() {
        return locale;
    }

}
