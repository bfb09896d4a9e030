/*
 * Event carrying the auto-complete suggestions the server sent back, handed over as the same array
 * the constructor received.
 */
package com.welviro.core.events.in;

import com.welviro.core.events.MinecraftClientEvent;

public class AutoCompleteReceivedEvent extends MinecraftClientEvent {

    private String[] suggestions;

    public AutoCompleteReceivedEvent(String[] suggestions) {
        this.suggestions = suggestions;
    }

    public String[] getSuggestions() {
        return suggestions;
    }
}
