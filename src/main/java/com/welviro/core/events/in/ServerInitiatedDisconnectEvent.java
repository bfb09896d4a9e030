/*
 * Event for a disconnect the server started; the constructor turns the raw reason text into a
 * ChatMessage with the given Language, and getMessage returns that parsed form.
 */
package com.welviro.core.events.in;

import com.welviro.core.events.MinecraftClientEvent;
import com.welviro.core.model.chat.ChatMessage;
import com.welviro.core.model.chat.Language;

public class ServerInitiatedDisconnectEvent extends MinecraftClientEvent {
    private String reason;
    private ChatMessage message;

    public ServerInitiatedDisconnectEvent(String reason, Language language) {
        this.reason = reason;
        this.message = new ChatMessage(reason, language);
    }

    public ChatMessage getMessage() {
        return message;
    }
}
