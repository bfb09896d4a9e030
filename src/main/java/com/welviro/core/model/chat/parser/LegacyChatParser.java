/*
 * Turns text with section-sign format codes into a Chat: the codes are removed to form plainText
 * and recorded as FormatSection spans over inclusive plain-text indexes. One color span is open at
 * a time and is closed when another color or a reset starts; format codes open pending spans that
 * close at the next color change, reset or end of text. Text with no section sign gets one
 * default-color section over all of it.
 */
package com.welviro.core.model.chat.parser;

import com.welviro.core.model.chat.Chat;
import com.welviro.core.model.chat.ChatAction;
import com.welviro.core.model.chat.ChatColor;
import com.welviro.core.model.chat.section.ChatActionType;
import com.welviro.core.model.chat.section.ChatSectionActions;
import com.welviro.core.model.chat.section.FormatSection;
import com.welviro.core.util.Log;
import com.welviro.core.util.Patterns;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;

public class LegacyChatParser {
    private String source;
    private String plainText = "";
    ArrayList<FormatSection> spans = new ArrayList();
    /**
     * Index in plainText of the last character emitted so far, so a new span starts at lastIndex +
     * 1.
     */
    private int lastIndex;
    Chat chat;

    public LegacyChatParser(String source) {
        this(source, ChatColor.WHITE);
    }
    /**
     * Null until the first color code, so that code always starts a span even when it matches the
     * default color.
     */
    private ChatColor currentColor = null;
    private ArrayList<FormatSection> pendingSpans = new ArrayList();

    private void addFormatSpan(ChatColor format) {
        pendingSpans.add(new FormatSection(lastIndex + 1, 0, format));
    }
    private FormatSection currentSpan;

    private char charAt(int index) {
        return source.charAt(index);
    }

    private void parse() {
        
        int max = source.length();
        ChatColor style;
        char c;
        lastIndex = -1;
        for (int x = 0; x < max; x++) {
            c = charAt(x);
            // A section sign at the very end, or before a character that is not a code, is kept as
            // text; getByChar accepts upper-case codes too.
            if (c == ChatColor.FORMAT_CHAR && x < max - 1 && ChatColor.isFormatter(charAt(x + 1))) {
                style = ChatColor.getByChar(charAt(x + 1));
                if (style != null) {
                    // MAGIC is a format, so isColor is false for it; its code is dropped without
                    // any span.
                    if (style.isFormat() && !style.equals(ChatColor.MAGIC)) {
                        //Start span
                        addFormatSpan(style);
                    } else if (style.isColor()) {
                        //Start segment
                        applyColor(style);
                    } else if (style.isReset()) {
                        //Reset
                        resetFormatting();
                    }
                }
                //Skip the formatting char
                x++;
            } else {
                plainText += c;
                lastIndex++;
            }
        }
        lastIndex = plainText.length() - 1;
        // Example: "§aHi §lthere" gives plainText "Hi there", a bold span 3..7 and a green span
        // 0..7; the default span was closed with start 0 and end -1.
        flushPending();
        closeSpan(currentSpan);
        chat = new Chat(plainText);
        for (FormatSection span : spans) {
            chat.addComponent(span);
        }
        

    }

    private boolean hasFormatCode() {
        return source.contains(ChatColor.FORMAT_CHAR + "");
    }

    private void resetFormatting() {
        flushPending();
        // A reset closes pending formats and starts white, not the constructor's default color.
        startSpan(ChatColor.WHITE);

    }

    private void linkifyUrls() {
        Matcher matcher = Patterns.WEB_URL.matcher(plainText);


        while (matcher.find()) {
            int start, end;
            start = matcher.start(0);
            end = matcher.end(0);
            String url = matcher.group(0);
            Log.info("Found URL: %1$s Start: %2$s End: %3$s Parent: %4$s",url,start,end,plainText);
            ChatSectionActions link = new ChatSectionActions();
            ChatAction action = new ChatAction(ChatActionType.OPEN_URL, Collections.singletonList(url));
            link.setClickAction(action);

            link.setStart(start);
            // Matcher ends are exclusive, so the section end is end - 1 to match the inclusive
            // ends used here.
            link.setEnd(end - 1);
            chat.addComponent(link);
            

        }
    }

    public Chat getChat() {
        return chat;
    }

    public LegacyChatParser(String source, ChatColor defaultColor) {
        this(source, defaultColor, false);
    }

    public LegacyChatParser(String source, ChatColor defaultColor, boolean linkify) {
        this.source = source;
        currentSpan = new FormatSection(0, 0, defaultColor);
        if (hasFormatCode()) {
            parse();
        } else {
            plainText = this.source;
            chat = new Chat(plainText);
            chat.appendComponent(currentSpan);
        }
        if (linkify) {
            linkifyUrls();
        }
        
    }

    private void flushPending() {
        for (FormatSection span : pendingSpans) {
            closeSpan(span);
        }
        pendingSpans.clear();
    }

    private void applyColor(ChatColor style) {
        // Repeating the current color does nothing, so pending format spans stay open across it.
        if (currentColor == null || !currentColor.equals(style)) {
            flushPending();
            startSpan(style);
        }

    }

    private void closeSpan(FormatSection span) {
        span.setEnd(lastIndex);
        // Spans whose getLength is not positive are not kept.
        if (span.getLength() > 0) {
            spans.add(span);
        }
    }

    private void startSpan(ChatColor style) {

        closeSpan(currentSpan);
        currentSpan = new FormatSection(lastIndex + 1, 0, style);
        currentColor = style;

    }
}
