/*
 * Event for text shown on the action bar, built from a ChatReceivedEvent whose raw text and parsed
 * ChatMessage it copies; listeners read the parsed form through getMessage.
 */
package com.welviro.core.events.in.chat;

import com.welviro.core.events.MinecraftClientEvent;
import com.welviro.core.model.chat.ChatMessage;

public class ActionBarEvent extends MinecraftClientEvent {
    private String text;
    private ChatMessage message;

    public ActionBarEvent(ChatReceivedEvent event) {
        this.text = event.getText();
        this.message = event.getMessage();
    }

    public ChatMessage getMessage() {
        return message;
    }
}
