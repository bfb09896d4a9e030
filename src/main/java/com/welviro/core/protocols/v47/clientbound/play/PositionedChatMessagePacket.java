/*
 * Adds one trailing position byte to chat message decoding. The byte is read after the superclass
 * constructor has consumed the message itself.
 */
package com.welviro.core.protocols.v47.clientbound.play;

import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.protocols.clientbound.play.ChatMessagePacket;

import java.io.IOException;

public class PositionedChatMessagePacket extends ChatMessagePacket{

    private byte position;

    public PositionedChatMessagePacket(PacketBuffer buffer) throws IOException{
        super(buffer);
        position = buffer.readByte();
    }

    public byte getPosition() {
        return position;
    }
}
