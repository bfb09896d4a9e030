package com.welviro.core.model.chat.section;

public enum ChatActionType {
    OPEN_URL, RUN_COMMAND, SUGGEST_COMMAND;

    /**
     * Matches the name case-insensitively, so "open_url" gives OPEN_URL. Unknown names give null.
     */
    public static ChatActionType actionFromString(String action) {
        for (ChatActionType type : values()) {
            if (type.name().equalsIgnoreCase(action)) {
                return type;
            }
        }
        return null;
    }
}
