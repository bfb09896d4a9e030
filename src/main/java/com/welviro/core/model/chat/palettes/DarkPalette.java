/*
 * Sets up the palette named "Darker" under key "dark" by mapping sixteen chat colors to hex
 * strings in BasePalette's map. The map stays readable through getColor and getColors even while
 * the palette reports itself disabled.
 */
package com.welviro.core.model.chat.palettes;

import com.welviro.core.model.chat.ChatColor;

public class DarkPalette extends BasePalette {

	public DarkPalette() {
		super("Darker", "dark");
		addColor(ChatColor.BLACK, "#000000");
		addColor(ChatColor.DARK_BLUE, "#1565c0");
		addColor(ChatColor.DARK_GREEN, "#2e7d32");
		addColor(ChatColor.DARK_AQUA, "#0097a7");
		addColor(ChatColor.DARK_RED, "#c62828");
		addColor(ChatColor.DARK_PURPLE, "#6a1b9a");
		addColor(ChatColor.GOLD, "#ff8f00");
		addColor(ChatColor.GRAY, "#757575");
		addColor(ChatColor.DARK_GRAY, "#424242");
		addColor(ChatColor.BLUE, "#1e88e5");
		addColor(ChatColor.GREEN, "#4caf50");
		addColor(ChatColor.AQUA, "#26c6da");
		addColor(ChatColor.RED, "#f44336");
		addColor(ChatColor.LIGHT_PURPLE, "#ba68c8");
		addColor(ChatColor.YELLOW, "#fbc02d");
		addColor(ChatColor.WHITE, "#9e9e9e");
	}

	/**
	 * This override bypasses BasePalette's enabled field, which is still true. Callers that check
	 * isEnabled therefore always see this palette as off.
	 */
	@Override
	public boolean isEnabled() {
		return false;
	}

}
