/*
 * Sets up the palette named "Classic" under key "classic" by mapping sixteen chat colors to hex
 * strings in BasePalette's map. getColor and getColors then read these values, and isEnabled stays
 * true.
 */
package com.welviro.core.model.chat.palettes;

import com.welviro.core.model.chat.ChatColor;

public class ClassicPalette extends BasePalette {

	public ClassicPalette() {
		super("Classic", "classic");
		addColor(ChatColor.BLACK, "#000000");
		addColor(ChatColor.DARK_BLUE, "#0000AA");
		addColor(ChatColor.DARK_GREEN, "#00AA00");
		addColor(ChatColor.DARK_AQUA, "#00AAAA");
		addColor(ChatColor.DARK_RED, "#AA0000");
		addColor(ChatColor.DARK_PURPLE, "#AA00AA");
		addColor(ChatColor.GOLD, "#FFAA00");
		addColor(ChatColor.GRAY, "#AAAAAA");
		addColor(ChatColor.DARK_GRAY, "#555555");
		addColor(ChatColor.BLUE, "#5555FF");
		addColor(ChatColor.GREEN, "#55FF55");
		addColor(ChatColor.AQUA, "#55FFFF");
		addColor(ChatColor.RED, "#FF5555");
		addColor(ChatColor.LIGHT_PURPLE, "#FF55FF");
		addColor(ChatColor.YELLOW, "#FFFF55");
		addColor(ChatColor.WHITE, "#FFFFFF");
	}

}
