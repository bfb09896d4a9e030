/*
 * Decodes a plugin message: a channel string, then a 16-bit length, then that many payload bytes.
 */
package com.welviro.core.protocols.clientbound.play;

import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.protocols.base.clientbound.play.InPluginMessage;

import java.io.IOException;

public class PluginMessagePacket extends InPluginMessage {

    private String channel;
    private int length;
    private byte[] data;

    public PluginMessagePacket(PacketBuffer data) throws IOException {
        this.channel = data.readString();

        // A negative length is rejected before the array is allocated, and a length of zero gives
        // an empty payload.
        this.length = data.readShort();
        if(this.length < 0) {
            throw new IOException("Invalid data length: " + this.length);
        }
        this.data = new byte[this.length];

        // The parameter shadows the field, so this.data is the payload array and data is the
        // buffer.
        data.readBytes(this.data);
    }

    @Override
    public String getChannel() {
        return channel;
    }

    @Override
    public byte[] getData() {
        return data;
    }
}
