/*
 * Event carrying one string, stored as message from the constructor's text argument and read only
 * through getMessage.
 */
package com.welviro.core.events.out;

import com.welviro.core.events.MinecraftClientEvent;

public class SendChatMessageEvent extends MinecraftClientEvent {
    private String message;

    public SendChatMessageEvent(String text) {
        this.message = text;
    }

    public String getMessage() {
        return message;
    }
}
