/*
 * Sets up the palette named "Readable" under key "readable" by mapping sixteen chat colors to hex
 * strings. It matches DarkPalette except for GRAY, DARK_GRAY and WHITE, and unlike DarkPalette it
 * stays enabled.
 */
package com.welviro.core.model.chat.palettes;

import com.welviro.core.model.chat.ChatColor;

public class ReadablePalette extends BasePalette {

	public ReadablePalette() {
		super("Readable", "readable");
		addColor(ChatColor.BLACK, "#000000");
		addColor(ChatColor.DARK_BLUE, "#1565c0");
		addColor(ChatColor.DARK_GREEN, "#2e7d32");
		addColor(ChatColor.DARK_AQUA, "#0097a7");
		addColor(ChatColor.DARK_RED, "#c62828");
		addColor(ChatColor.DARK_PURPLE, "#6a1b9a");
		addColor(ChatColor.GOLD, "#ff8f00");
		addColor(ChatColor.GRAY, "#bdbdbd");
		addColor(ChatColor.DARK_GRAY, "#616161");
		addColor(ChatColor.BLUE, "#1e88e5");
		addColor(ChatColor.GREEN, "#4caf50");
		addColor(ChatColor.AQUA, "#26c6da");
		addColor(ChatColor.RED, "#f44336");
		addColor(ChatColor.LIGHT_PURPLE, "#ba68c8");
		addColor(ChatColor.YELLOW, "#fbc02d");
		addColor(ChatColor.WHITE, "#f5f5f5");
	}
}
