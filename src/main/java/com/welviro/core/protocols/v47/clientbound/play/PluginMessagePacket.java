/*
 * Decodes a plugin message: a channel string followed by a payload made of every byte left in the
 * buffer.
 */
package com.welviro.core.protocols.v47.clientbound.play;

import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.protocols.base.clientbound.play.InPluginMessage;

import java.io.IOException;

public class PluginMessagePacket extends InPluginMessage {
    private String channel;
    private byte[] data;

    public PluginMessagePacket(PacketBuffer buffer) throws IOException {
        channel = buffer.readString();
        // The payload has no length prefix; its size is whatever remains after the channel. An
        // empty remainder gives a zero-length array.
        data = new byte[buffer.readableBytes()];
        buffer.readBytes(data);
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
