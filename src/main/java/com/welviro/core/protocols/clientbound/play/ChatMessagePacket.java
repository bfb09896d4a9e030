/*
 * Decodes a chat message by reading a single string and storing it as the text with no further
 * processing.
 */
package com.welviro.core.protocols.clientbound.play;

import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.protocols.base.clientbound.play.InChatMessage;

import java.io.IOException;

public class ChatMessagePacket extends InChatMessage {



    public ChatMessagePacket(PacketBuffer data) throws IOException {

        setText(data.readString());
    }


}
