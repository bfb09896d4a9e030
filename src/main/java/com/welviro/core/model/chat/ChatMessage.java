/*
 * Builds a Chat from a raw message string: text starting with '{' is parsed as JSON, other
 * non-empty text as legacy format codes, and null, empty or unparsable input gives an empty Chat.
 */
package com.welviro.core.model.chat;

import com.welviro.core.model.chat.parser.JsonChatParser;
import com.welviro.core.model.chat.parser.LegacyChatParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessage {
    private Chat chat;
    private ChatColor color;

    public ChatMessage(String message, Language language){
        this(message, ChatColor.WHITE, language);
    }

    public Chat getChat()
    {
        return chat;
    }

    public ChatMessage(String message, ChatColor defaultColor, Language language){
        this(message, defaultColor, false, language);
    }
    public ChatMessage(String message, ChatColor defaultColor, boolean strict, Language language){
        color = defaultColor;
        System.currentTimeMillis();
        if (message != null && message.length()>0) {
            
            if (message.charAt(0) != '{') {
                // Two double-quote characters alone stand for an empty message, so the quotes are
                // not shown.
                if (message.equals("\"\"")) {
                    chat = new Chat("");
                    return;
                } else {
                    chat = new LegacyChatParser(message, defaultColor, strict).getChat();
                    return;
                }
            }
            // Text starting with '{' that is not valid JSON is not retried as legacy text; it ends
            // in the empty Chat below.
            try {
                chat = new JsonChatParser(new JSONObject(message), defaultColor, strict, language).getChat();
                return;

            } catch (JSONException e) {
            }
        }
        chat = new Chat("");
    }
}
