/*
 * Encodes client settings for this protocol as raw bytes: the given id as a VarInt, then the
 * inherited locale, then a fixed trailer of byte, VarInt, boolean, byte and VarInt constants.
 */
package com.welviro.core.protocols.play.serverbound.play;

import com.welviro.core.protocols.v47.serverbound.play.OutClientSettingsPacket;
import com.welviro.core.util.VarIntIO;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MainHandClientSettingsPacket extends OutClientSettingsPacket {
    public MainHandClientSettingsPacket(String locale) {
        super(locale);
    }

    @Override
    public byte[] encode(int id) throws IOException {
        // DataOutputStream writes straight into the in-memory array, so toByteArray returns every
        // written byte without any flush.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream buf = new DataOutputStream(byteArrayOutputStream);
        VarIntIO.writeVarInt(id, buf);
        VarIntIO.writeString(getLocale(), buf);
        // Fixed settings written after the string value
        buf.writeByte(1);
        VarIntIO.writeVarInt(0, buf);
        buf.writeBoolean(true);
        buf.writeByte(-1);
        VarIntIO.writeVarInt(1, buf);
        return byteArrayOutputStream.toByteArray();
    }
}
