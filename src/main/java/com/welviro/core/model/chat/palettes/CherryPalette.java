/*
 * Sets up the palette named "Cherry" under key "cherry" by mapping sixteen chat colors to hex
 * strings in BasePalette's map. getColor and getColors then read these values, and isEnabled stays
 * true.
 */
package com.welviro.core.model.chat.palettes;

import com.welviro.core.model.chat.ChatColor;

public class CherryPalette extends BasePalette {

	public CherryPalette() {
		super("Cherry", "cherry");
		addColor(ChatColor.BLACK, "#EFA2B2");
		addColor(ChatColor.DARK_BLUE, "#F78E8B");
		addColor(ChatColor.DARK_GREEN, "#FB806E");
		addColor(ChatColor.DARK_AQUA, "#C0403C");
		addColor(ChatColor.DARK_RED, "#D02840");
		addColor(ChatColor.DARK_PURPLE, "#D27B8B");
		addColor(ChatColor.GOLD, "#F02A65");
		addColor(ChatColor.GRAY, "#BDBDBD");
		addColor(ChatColor.DARK_GRAY, "#F83D7E");
		addColor(ChatColor.BLUE, "#F93412");
		addColor(ChatColor.GREEN, "#FA4B52");
		addColor(ChatColor.AQUA, "#DC9EA9");
		addColor(ChatColor.RED, "#F43050");
		addColor(ChatColor.LIGHT_PURPLE, "#FC314B");
		addColor(ChatColor.YELLOW, "#D65679");
		addColor(ChatColor.WHITE, "#DB604E");
	}

}
