/*
 * Replaces the parent's encoding. It writes the packet id, then the text, then two fixed boolean
 * fields, and returns the collected bytes.
 */
package com.welviro.core.protocols.play.serverbound.play;

import com.welviro.core.protocols.v47.serverbound.play.OutTabCompletePacket;
import com.welviro.core.util.VarIntIO;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class AssumeCommandTabCompletePacket extends OutTabCompletePacket {
    public AssumeCommandTabCompletePacket(String text) {
        super(text);
    }

    @Override
    public byte[] encode(int id) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream buf = new DataOutputStream(byteArrayOutputStream);
        // DataOutputStream writes each boolean as one byte, so the two flags add exactly two bytes
        // after the string.
        VarIntIO.writeVarInt(id, buf);
        VarIntIO.writeString(getText(), buf);
        // Both trailing flags are always disabled
        buf.writeBoolean(false);
        buf.writeBoolean(false);
        return byteArrayOutputStream.toByteArray();
    }
}
