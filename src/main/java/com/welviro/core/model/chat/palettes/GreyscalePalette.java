/*
 * Sets up the palette named "Greyscale" under key "greyscale" by mapping sixteen chat colors to
 * grey hex strings in BasePalette's map.
 */
package com.welviro.core.model.chat.palettes;

import com.welviro.core.model.chat.ChatColor;

public class GreyscalePalette extends BasePalette {

	public GreyscalePalette() {
		super("Greyscale", "greyscale");
		// Each later chat color steps each channel up by 0x11, from "#000000" to "#FFFFFF" over
		// sixteen entries.
		addColor(ChatColor.BLACK, "#000000");
		addColor(ChatColor.DARK_BLUE, "#111111");
		addColor(ChatColor.DARK_GREEN, "#222222");
		addColor(ChatColor.DARK_AQUA, "#333333");
		addColor(ChatColor.DARK_RED, "#444444");
		addColor(ChatColor.DARK_PURPLE, "#555555");
		addColor(ChatColor.GOLD, "#666666");
		addColor(ChatColor.GRAY, "#777777");
		addColor(ChatColor.DARK_GRAY, "#888888");
		addColor(ChatColor.BLUE, "#999999");
		addColor(ChatColor.GREEN, "#AAAAAA");
		addColor(ChatColor.AQUA, "#BBBBBB");
		addColor(ChatColor.RED, "#CCCCCC");
		addColor(ChatColor.LIGHT_PURPLE, "#DDDDDD");
		addColor(ChatColor.YELLOW, "#EEEEEE");
		addColor(ChatColor.WHITE, "#FFFFFF");
	}

}
