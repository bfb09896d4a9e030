/*
 * Builds a Chat from one JSON chat component and, recursively, from its "with" arguments and
 * "extra" children. The constructor does all the work in a fixed order: read the keys, take the
 * color and style flags, build the text, add whole-text format and action sections, then append
 * the children. The order matters because appendComponent sizes a section to the text present at
 * that moment, so formats and events cover this node's own text and not its children's. The color
 * in effect is passed down, so a child object without its own color keeps the parent's.
 */
package com.welviro.core.model.chat.parser;

import com.welviro.core.model.chat.Chat;
import com.welviro.core.model.chat.ChatAction;
import com.welviro.core.model.chat.ChatColor;
import com.welviro.core.model.chat.ChatMessage;
import com.welviro.core.model.chat.Language;
import com.welviro.core.model.chat.section.ChatActionType;
import com.welviro.core.model.chat.section.ChatSectionActions;
import com.welviro.core.model.chat.section.FormatSection;
import com.welviro.core.util.Log;
import com.welviro.core.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonChatParser {
    private transient boolean inherits = false;
    /**
     * One action section shared by the click and hover actions, created on first use by getEvent.
     */
    private transient ChatSectionActions event;
    private ChatColor color;
    private Language language;
    private Chat chat;
    JSONObject json;
    private boolean bold = false;
    private boolean italic = false;
    private boolean underlined = false;
    private boolean strikethrough = false;
    private String text;
    private String translateKey;
    private JSONArray withValues;
    private JSONObject score;
    private transient JSONObject clickEvent;
    private transient JSONObject hoverEvent;

    public JsonChatParser(JSONObject json, Language language) {
        this(json, ChatColor.WHITE, language);
    }

    private void applyText(String translation) {
        // The translation itself may carry format codes; inheritsStyle decides whether URLs in it
        // become links.
        LegacyChatParser translationParser = new LegacyChatParser(translation, color, inheritsStyle());
        Chat parentChat = translationParser.getChat();

        Chat[] replacements = null;
        if (withValues != null) {

            replacements = new Chat[withValues.length()];

            // Object arguments are parsed recursively and string arguments go through ChatMessage,
            // so they may be JSON or legacy text; any other type leaves a null slot, whose
            // placeholder formatArgs leaves in the text.
            for (int i = 0; i < withValues.length(); i++) {
                Object replacement = withValues.opt(i);
                if (replacement instanceof JSONObject) {
                    replacements[i] = new JsonChatParser((JSONObject)replacement, color, inheritsStyle(), language).getChat();
                } else if (replacement instanceof String) {
                    replacements[i] = new ChatMessage((String)replacement, color, inheritsStyle(), language).getChat();
                }
            }
        }
        if (replacements != null) {
            // Example: translation "%1 joined" with "with": ["Bob"] becomes "Bob joined", and the
            // argument's sections move to where it was inserted.
            parentChat.formatArgs(replacements);
        }
        chat = parentChat;
    }

    private void applyEvent() {
        if (event != null) {
            
            chat.appendComponent(event);
        }
    }

    private void applyFormatting() {
        if (bold) {
            chat.appendComponent(new FormatSection(ChatColor.BOLD));
        }
        if (italic) {
            chat.appendComponent(new FormatSection(ChatColor.ITALIC));
        }
        if (strikethrough) {
            chat.appendComponent(new FormatSection(ChatColor.STRIKETHROUGH));
        }
        if (underlined) {
            chat.appendComponent(new FormatSection(ChatColor.UNDERLINE));
        }
    }

    private boolean inheritsStyle() {
        // A click event on this node turns the flag off, both for URL linkification of its own
        // text and for the children it parses.
        return !hasClickEvent() && inherits;
    }

    private ChatSectionActions getEvent() {
        if (event == null) {
            event = new ChatSectionActions();
        }
        return event;
    }

    private boolean hasClickEvent() {
        return clickEvent != null;
    }

    private void applyEvents() {

        // Click and hover only fill the shared section; applyEvent then attaches it once, and only
        // if either action was valid.
        applyClickEvent();
        applyHoverEvent();
        applyEvent();

    }

    private void applyClickEvent() {

        ChatAction action = parseAction(clickEvent);
        if (action != null) {
            getEvent().setClickAction(action);
        }
    }

    private void applyHoverEvent() {
        ChatAction action = parseAction(hoverEvent);
        if (action != null) {
            getEvent().setHoverAction(action);
        }
    }

    private void parseExtra() {
        JSONArray extra = json.optJSONArray("extra");
        if (extra != null) {
            for (int i = 0; i < extra.length(); i++) {
                try {
                    Object entry = extra.get(i);
                    if (entry instanceof JSONObject) {
                        JSONObject extraJson = (JSONObject)entry;
                        // Object entries keep this node's color and flag; Chat.append shifts their
                        // sections past the text already built.
                        JsonChatParser parser = new JsonChatParser(extraJson, color, inheritsStyle(), language);
                        chat.append(parser.getChat());
                    } else if (entry instanceof String) {

                        String message = (String)entry;
                        // Plain string entries are parsed with the white default, not this node's
                        // color, and without linkification.
                        chat.append(new LegacyChatParser(message).getChat());
                    }
                } catch (JSONException ex) {
                    // A bad entry is logged and skipped; later entries are still appended.
                    Log.infoWithException(ex, "Failed to parse JSON: %s", extra);
                }
            }
        }
    }

    private void parseStyle() {
        // Color names match the enum names ignoring case, such as "dark_red"; a missing or unknown
        // name keeps the inherited color.
        ChatColor c = ChatColor.colorFromString(json.optString("color"));
        if (c != null) {
            color = c;
        }
        // Style flags are not inherited: each defaults to false when the key is absent.
        bold = json.optBoolean("bold", false);
        italic = json.optBoolean("italic", false);
        underlined = json.optBoolean("underlined", false);
        strikethrough = json.optBoolean("strikethrough", false);
        boolean obfuscated = json.optBoolean("obfuscated", false);

    }

    private void parseText() {
        // A non-empty "text" wins over "translate"; with neither, the chat is still built from the
        // empty text so later steps have a Chat to extend.
        if (!StringUtil.isNullOrEmpty(text)) {
           
            chat = new LegacyChatParser(text, color, inheritsStyle()).getChat();
        } else if (!StringUtil.isNullOrEmpty(translateKey)) {

            String translation = language.translate(translateKey);
            if (translation != null) {

                applyText(translation);

            } else {
                // With no translation found the key itself is shown, still filled with the "with"
                // arguments.
                applyText(translateKey);
            }
        } else if (score != null) {
            chat = new LegacyChatParser(text, color).getChat();
        } else {

            chat = new LegacyChatParser(text, color).getChat();

        }

    }

    public JsonChatParser(JSONObject json, ChatColor defaultColor, Language language) {
        this(json, defaultColor, false, language);
    }

    public JsonChatParser(JSONObject json, ChatColor defaultColor, boolean strict, Language language) {
        // Allocated but never used
        new ArrayList<>();
        this.json = json;
        this.color = defaultColor;
        this.inherits = strict;
        this.language = language;
        // optString yields an empty string for an absent key, which parseText treats as unset.
        text = json.optString("text");
        //Translated
        translateKey = json.optString("translate");
        withValues = json.optJSONArray("with");
        score = json.optJSONObject("score");
        clickEvent = json.optJSONObject("clickEvent");
        hoverEvent = json.optJSONObject("hoverEvent");
        parseStyle();
        parseText();
        applyFormatting();
        applyEvents();
        parseExtra();
    }

    private ChatAction parseAction(JSONObject eventJson) {
        if (eventJson != null) {
            // An action needs a non-empty name, at least one value and a name that ChatActionType
            // recognizes; otherwise null means no action.
            String action = eventJson.optString("action");
            List<String> values = readStrings(eventJson, "value");
            if (!StringUtil.isNullOrEmpty(action) && values.size() > 0) {
                ChatActionType actionType = ChatActionType.actionFromString(action);
                
                if (actionType != null) {
                    
                    return new ChatAction(actionType, values);
                }
            }
            

        }
        return null;
    }

    private List<String> readStrings(JSONObject parent, String key) {
        List<String> strings = new ArrayList();
       
        try {
            // A single string value gives a one-element list; otherwise the value is read as an
            // array, skipping entries getString rejects, and anything else gives an empty list.
            strings.add(parent.getString(key));
            return strings;
        } catch (JSONException e) {
        }
        JSONArray array = parent.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    strings.add(array.getString(i));
                } catch (JSONException ex) {
                    continue;
                }
            }
        }
        return strings;
    }

    public Chat getChat() {
        return chat;
    }

   
}
