/*
 * Encodes a plugin message as the VarInt packet id, the channel string, a length prefix and then
 * the raw payload bytes, all taken from the values given at construction.
 */
package com.welviro.core.protocols.serverbound.play;

import com.welviro.core.protocols.MCServerboundPacket;
import com.welviro.core.util.VarIntIO;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PluginMessagePacket extends MCServerboundPacket {
    private String channel;
    private byte[] data;

    public PluginMessagePacket(String channel, byte[] data) {
        this.channel = channel;
        this.data = data;

    }

    @Override
    public byte[] encode(int packetID) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);
        VarIntIO.writeVarInt(packetID, out);
        VarIntIO.writeString(getChannel(), out);
        // writeShort keeps only the low 16 bits of the length, so the prefix matches the payload
        // only for lengths up to 65535. A null data array fails here with a NullPointerException.
        out.writeShort(getData().length);
        out.write(getData());
        return b.toByteArray();
    }

    public String getChannel() {
        return channel;
    }

    public byte[] getData() {
        return data;
    }

}
