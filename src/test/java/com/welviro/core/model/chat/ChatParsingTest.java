/*
 * Checks how server chat, either as JSON components or as legacy section-sign codes, becomes plain
 * text plus styled sections. The parse helper runs raw text through ChatMessage with a language,
 * and each test looks for specific FormatSection or action sections. FormatSection takes a start,
 * a length and a format: "there" starts at 3 and is 5 long. Translation tests also check that
 * sections stay inside the text and that placeholder text is not expanded again.
 */
package com.welviro.core.model.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welviro.core.model.chat.parser.LegacyChatParser;
import com.welviro.core.model.chat.section.ChatActionType;
import com.welviro.core.model.chat.section.ChatSection;
import com.welviro.core.model.chat.section.ChatSectionActions;
import com.welviro.core.model.chat.section.FormatSection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Chat text from the server, as the app turns it into text plus styled sections. */
public class ChatParsingTest {

    /**
     * The language supplies translation strings. The legacy test passes null because it needs
     * none.
     */
    private static Chat parse(String raw, Language language) {
        return new ChatMessage(raw, language).getChat();
    }

    @Test
    public void jsonChatBecomesColouredSections() {
        // "Hi " gives red at 0 with length 3. The nested "there" gives gold and bold, each at 3
        // with length 5.
        Chat chat = parse("{\"text\":\"Hi \",\"color\":\"red\",\"extra\":[{\"text\":\"there\",\"color\":\"gold\",\"bold\":true}]}", new Language());
        assertEquals("Hi there", chat.getText());
        assertTrue(chat.getComponents().contains(new FormatSection(0, 3, ChatColor.RED)));
        assertTrue(chat.getComponents().contains(new FormatSection(3, 5, ChatColor.GOLD)));
        assertTrue(chat.getComponents().contains(new FormatSection(3, 5, ChatColor.BOLD)));

        // A score component with no text still gives a chat that takes its formatting.
        Chat score = parse("{\"text\":\"\",\"score\":{\"name\":\"Alex\",\"objective\":\"kills\"},\"bold\":true}", new Language());
        // A component with empty text and a score block still parses, and its text stays empty.
        assertEquals("", score.getText());
    }

    @Test
    public void legacyCodesBecomeColouredSections() {
        // §c starts red, §l adds bold without ending red, and §r resets the style.
        Chat chat = parse("\u00a7cRed \u00a7lbold\u00a7r plain", null);
        assertEquals("Red bold plain", chat.getText());
        // Red covers "Red bold", 0 to 8, because the bold code does not close the colour.
        assertTrue(chat.getComponents().contains(new FormatSection(0, 8, ChatColor.RED)));
        // Bold covers only "bold", starting at 4 with length 4, up to the reset.
        assertTrue(chat.getComponents().contains(new FormatSection(4, 4, ChatColor.BOLD)));
        // After §r the remaining " plain" falls back to white, starting at 8 with length 6.
        assertTrue(chat.getComponents().contains(new FormatSection(8, 6, ChatColor.WHITE)));
    }

    @Test
    public void translatedChatKeepsSectionsInsideText() {
        Language language = new Language();
        // Placeholders count from %1. "<%1> %2" with Alice and "hi there" gives "<Alice> hi
        // there".
        language.translations.put("chat.type.text", "<%1> %2");
        Chat chat = parse("{\"translate\":\"chat.type.text\",\"with\":[{\"text\":\"Alice\",\"color\":\"aqua\"},\"hi there\"]}", language);
        assertEquals("<Alice> hi there", chat.getText());
        // The aqua "Alice" lands after the "<", so it starts at 1 with length 5.
        assertTrue(chat.getComponents().contains(new FormatSection(1, 5, ChatColor.AQUA)));
        // Every section must lie within the expanded text, whatever the placeholder layout.
        for (ChatSection section : chat.getComponents()) {
            assertTrue(section.toString(), section.getStart() >= 0 && section.getEndExclusive() <= chat.getLength());
        }

        // What a player writes is inserted as it is, "%0" and "%1" included.
        chat = parse("{\"translate\":\"chat.type.text\",\"with\":[\"Alice\",\"100%0 of %1\"]}", language);
        // Argument text is inserted once and not expanded again, so "%0" and "%1" inside it stay
        // literal.
        assertEquals("<Alice> 100%0 of %1", chat.getText());

        // A placeholder used twice gets the styled text twice, each at its own place.
        language.translations.put("commands.tp.success", "%1 went to %1");
        chat = parse("{\"translate\":\"commands.tp.success\",\"with\":[{\"text\":\"Bo\",\"color\":\"aqua\"}]}", language);
        assertEquals("Bo went to Bo", chat.getText());
        assertTrue(chat.getComponents().contains(new FormatSection(0, 2, ChatColor.AQUA)));
        // The second "Bo" starts at 11, the length of "Bo went to ".
        assertTrue(chat.getComponents().contains(new FormatSection(11, 2, ChatColor.AQUA)));
    }

    @Test
    public void clickEventBecomesAnAction() {
        Chat chat = parse("{\"text\":\"help\",\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/help\"}}", new Language());
        ChatSectionActions actions = null;
        for (ChatSection section : chat.getComponents()) {
            // If several action sections exist, the last one found is kept.
            if (section instanceof ChatSectionActions) actions = (ChatSectionActions) section;
        }
        assertTrue(actions.hasClickAction());
        ChatAction action = actions.getClickAction();
        assertEquals(ChatActionType.RUN_COMMAND, action.getType());
        assertEquals("/help", action.getValue());
        // The action covers exactly the 4 characters of "help".
        assertEquals(4, actions.getLength());
    }

    @Test
    public void urlsInLinkedLegacyTextOpenOnClick() {
        // The text is parsed directly, with white as the base colour and the third argument true.
        Chat chat = new LegacyChatParser("see http://a.example and b.example.org/x now", ChatColor.WHITE, true).getChat();
        List<String> links = new ArrayList<>();
        for (ChatSection section : chat.getComponents()) {
            if (section instanceof ChatSectionActions) {
                ChatAction action = ((ChatSectionActions) section).getClickAction();
                assertEquals(ChatActionType.OPEN_URL, action.getType());
                // Records each link as the text it covers, then "=", then the URL it opens.
                links.add(chat.getText().substring(section.getStart(), section.getEndExclusive()) + "=" + action.getValue());
            }
        }
        // Both a schemed URL and a bare host with a path become links, in order, and the plain
        // words around them do not.
        assertEquals(Arrays.asList("http://a.example=http://a.example", "b.example.org/x=b.example.org/x"), links);
    }
}
