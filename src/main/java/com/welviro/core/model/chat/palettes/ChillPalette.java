/*
 * Sets up the palette named "Chill" under key "chill" by mapping sixteen chat colors to hex
 * strings in BasePalette's map. getColor and getColors then read these values, and isEnabled stays
 * true.
 */
package com.welviro.core.model.chat.palettes;

import com.welviro.core.model.chat.ChatColor;

public class ChillPalette extends BasePalette {

	public ChillPalette() {
		super("Chill", "chill");
		addColor(ChatColor.BLACK, "#5A7BE4");
		addColor(ChatColor.DARK_BLUE, "#8397D6");
		addColor(ChatColor.DARK_GREEN, "#9DEAE0");
		addColor(ChatColor.DARK_AQUA, "#619FD2");
		addColor(ChatColor.DARK_RED, "#A0BAD5");
		addColor(ChatColor.DARK_PURPLE, "#7BB7D1");
		addColor(ChatColor.GOLD, "#72D6FB");
		addColor(ChatColor.GRAY, "#BDBDBD");
		addColor(ChatColor.DARK_GRAY, "#91D4DA");
		addColor(ChatColor.BLUE, "#509FE5");
		addColor(ChatColor.GREEN, "#ACB4F2");
		addColor(ChatColor.AQUA, "#9FBEDB");
		addColor(ChatColor.RED, "#AFB7C2");
		addColor(ChatColor.LIGHT_PURPLE, "#B0CAD9");
		addColor(ChatColor.YELLOW, "#56B5D5");
		addColor(ChatColor.WHITE, "#6DAFCF");
	}

}
