/*
 * Pairs an action type with the string values read for it; getValue gives only the first value, so
 * it fails on an empty list.
 */
package com.welviro.core.model.chat;

import com.welviro.core.model.chat.section.ChatActionType;

import java.util.List;

public class ChatAction {
    private ChatActionType type;
    private List<String> values;
    public ChatAction(ChatActionType type, List<String> values) {
        this.type = type;
        this.values = values;
    }

    public ChatActionType getType() {
        return type;
    }

    @Deprecated
    public String getValue() {
        return values.get(0);
    }
}
