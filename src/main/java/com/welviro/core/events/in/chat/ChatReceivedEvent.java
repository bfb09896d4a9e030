/*
 * Event for an incoming chat line: it keeps the raw text and a ChatMessage parsed with the given
 * Language, plus a numeric type. The packet constructor logs the raw text at debug level first,
 * then parses it, and takes the type from the packet only when it carries a position. The String
 * constructor builds the same pair from plain text, for callers that have no packet.
 */
package com.welviro.core.events.in.chat;

import com.welviro.core.events.MinecraftClientEvent;
import com.welviro.core.model.chat.ChatMessage;
import com.welviro.core.model.chat.Language;
import com.welviro.core.protocols.base.clientbound.play.InChatMessage;
import com.welviro.core.protocols.v47.clientbound.play.PositionedChatMessagePacket;
import com.welviro.core.util.Log;

public class ChatReceivedEvent extends MinecraftClientEvent {
    /**
     * Defaults to 0, and getType returns 0 unless the packet supplied a position.
     */
    private int type = 0;
    private String text;
    private ChatMessage message;

    public ChatReceivedEvent(InChatMessage message, Language language) {
        Log.debug("Raw chat: %s", message.getText());
        this.text = message.getText();
        this.message = new ChatMessage(this.text, language);
        // Only packets that are also a PositionedChatMessagePacket set a type; otherwise it stays 0.
        if (message instanceof PositionedChatMessagePacket)
            type = ((PositionedChatMessagePacket)message).getPosition();
    }

    public ChatMessage getMessage() {
        return message;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    /**
     * Has no packet to read a position from, so type keeps its default of 0.
     */
    public ChatReceivedEvent(String message, Language language) {
        this.text = message;
        this.message = new ChatMessage(this.text, language);
    }
}
