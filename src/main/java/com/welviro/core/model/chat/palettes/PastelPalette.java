/*
 * Sets up the palette named "Pastel" under key "pastel" by mapping sixteen chat colors to hex
 * strings in BasePalette's map. getColor and getColors then read these values, and isEnabled stays
 * true.
 */
package com.welviro.core.model.chat.palettes;

import com.welviro.core.model.chat.ChatColor;

public class PastelPalette extends BasePalette {

	public PastelPalette() {
		super("Pastel", "pastel");

		addColor(ChatColor.BLACK, "#ABE4F7");
		addColor(ChatColor.DARK_BLUE, "#ABABEB");
		addColor(ChatColor.DARK_GREEN, "#7ACCA8");
		addColor(ChatColor.DARK_AQUA, "#AFE2E3");
		addColor(ChatColor.DARK_RED, "#D9A0A7");
		addColor(ChatColor.DARK_PURPLE, "#C070C5");
		addColor(ChatColor.GOLD, "#F4C27D");
		addColor(ChatColor.GRAY, "#D1CDCC");
		addColor(ChatColor.DARK_GRAY, "#A9A7A8");
		addColor(ChatColor.BLUE, "#C2D0FD");
		addColor(ChatColor.GREEN, "#61F2B9");
		addColor(ChatColor.AQUA, "#80F4F4");
		addColor(ChatColor.RED, "#FA8CA7");
		addColor(ChatColor.LIGHT_PURPLE, "#F4B6E9");
		addColor(ChatColor.YELLOW, "#F0EE81");
		addColor(ChatColor.WHITE, "#A8A8E4");
	}

}
