package com.welviro.core.model.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Represents the possible colours in Minecraft
 *
 */
public enum ChatColor {

	/**
	 * Represents black
	 */
	BLACK('0', 0x0, false),
	/**
	 * Represents dark blue
	 */
	DARK_BLUE('1', 0x1, false),
	/**
	 * Represents dark green
	 */
	DARK_GREEN('2', 0x2, false),
	/**
	 * Represents dark blue (aqua)
	 */
	DARK_AQUA('3', 0x3, false),
	/**
	 * Represents dark red
	 */
	DARK_RED('4', 0x4, false),
	/**
	 * Represents dark purple
	 */
	DARK_PURPLE('5', 0x5, false),
	/**
	 * Represents gold
	 */
	GOLD('6', 0x6, false),
	/**
	 * Represents gray
	 */
	GRAY('7', 0x7, false),
	/**
	 * Represents dark gray
	 */
	DARK_GRAY('8', 0x8, false),
	/**
	 * Represents blue
	 */
	BLUE('9', 0x9, false),
	/**
	 * Represents green
	 */
	GREEN('a', 0xA, false),
	/**
	 * Represents aqua
	 */
	AQUA('b', 0xB, false),
	/**
	 * Represents red
	 */
	RED('c', 0xC, false),
	/**
	 * Represents light purple
	 */
	LIGHT_PURPLE('d', 0xD, false),
	/**
	 * Represents yellow
	 */
	YELLOW('e', 0xE, false),
	/**
	 * Represents white
	 */
	WHITE('f', 0xF, false),
	/**
	 * Represents magical characters that change around randomly
	 */
	MAGIC('k', 0x10, true),
	/**
	 * Makes the text bold.
	 */
	BOLD('l', 0x11, true),
	/**
	 * Makes a line appear through the text.
	 */
	STRIKETHROUGH('m', 0x12, true),
	/**
	 * Makes the text appear underlined.
	 */
	UNDERLINE('n', 0x13, true),
	/**
	 * Makes the text italic.
	 */
	ITALIC('o', 0x14, true),
	/**
	 * Resets all previous chat colors or formats.
	 */
	RESET('r', 0x15, false);
	/**
	 * The special character which prefixes all chat colour codes.
	 */
	public static final char FORMAT_CHAR = '\u00A7';
	/**
	 * The match is case-insensitive, and K-O covers k, l, m, n and o. It accepts the same set of
	 * codes as isFormatter.
	 */
	private static final Pattern STRIP_PATTERN = Pattern.compile("(?i)" + String.valueOf(FORMAT_CHAR) + "[0-9A-FK-OR]");
	/**
	 * Filled in the static block, which runs after every constant is constructed, so the lookups
	 * below see all values.
	 */
	private static final Map<Integer, ChatColor> ID_MAP = new HashMap();
	private static final Map<Character, ChatColor> CHAR_MAP = new HashMap();

	static {
		for (ChatColor color : ChatColor.values()) {
			ID_MAP.put(color.hexCode, color);
			CHAR_MAP.put(color.code, color);
		}
	}
	private final char code;
	private final int hexCode;
	private final boolean isFormat;
	/**
	 * Cached here so toString returns the format char plus the code, for example the format char
	 * followed by 'c' for RED.
	 */
	private final String withFormattingChar;

	private ChatColor(char code, int hexCode, boolean isFormat) {
		this.code = code;
		this.hexCode = hexCode;
		this.isFormat = isFormat;
		withFormattingChar = new String(new char[]{FORMAT_CHAR, code});
	}

	/**
	 * Get the colour represented by the specified code
	 *
	 * @param code
	 *            the code to search for
	 * @return the mapped colour, or null if non exists
	 */
	public static ChatColor getByChar(char code) {
		// Lower-cased first because the map only holds lower-case codes, so 'C' still finds RED.
		code = Character.toLowerCase(code);
		return CHAR_MAP.get(code);
	}

	/**
	 * Get the colour represented by the specified hex value
	 *
	 * @param id
	 *            the hex value to search for
	 * @return the mapped colour, or null if non exists
	 */
	public static ChatColor getByID(int id) {
		// Keys are the hexCode values 0x0 to 0x15. Any other id gives null.
		return ID_MAP.get(id);
	}

	public static boolean isFormatter(char ch) {
		return "0123456789abcdefklmnorABCDEFKLMNOR".indexOf(ch) > -1;
	}

	/**
	 * Strips the given message of all color codes
	 *
	 * @param input
	 *            the string to strip of color
	 * @return a copy of the input string, without any coloring
	 */
	public static String strip(String input) {
		if (input == null) {
			return null;
		}
		return STRIP_PATTERN.matcher(input).replaceAll("");
	}

	/**
	 * RESET is neither a color nor a format, so it has to be excluded here explicitly.
	 */
	public boolean isColor() {
		return !isFormat && code != 'r';
	}

	public boolean isFormat() {
		return isFormat;

	}

	public boolean isReset() {
		return code == 'r';
	}

	@Override
	public String toString() {
		return withFormattingChar;
	}

    /**
     * Compares against enum names ignoring case, so "dark_red" gives DARK_RED. Null or unknown
     * names give null.
     */
    public static ChatColor colorFromString(String color) {
        if(color!=null){
        for(ChatColor c:ChatColor.values()) {
            if(c.name().equalsIgnoreCase(color)){
                return c;
            }
        }
        }
        return null;
    }
}
