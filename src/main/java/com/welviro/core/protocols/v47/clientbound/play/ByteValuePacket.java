package com.welviro.core.protocols.v47.clientbound.play;

import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.protocols.clientbound.play.ChatMessagePacket;

import java.io.IOException;

public class ByteValuePacket extends ChatMessagePacket{

    private byte value;

    public ByteValuePacket(PacketBuffer buffer) throws IOException{
        // The parent's fields come first on the wire, so the trailing byte can only be read after
        // super consumes them.
        super(buffer);
        value = buffer.readByte();
    }

    public byte getValue() {
        return value;
    }
}
