/*
 * Sets up the palette named "Color Blind Safe" under key "colorblind" by mapping sixteen chat
 * colors to hex strings in BasePalette's map. isEnabled stays true.
 */
package com.welviro.core.model.chat.palettes;

import com.welviro.core.model.chat.ChatColor;

public class ColorBlindPalette extends BasePalette {

	public ColorBlindPalette() {
		super("Color Blind Safe", "colorblind");
		addColor(ChatColor.BLACK, "#000000");
		addColor(ChatColor.DARK_BLUE, "#006E82");
		addColor(ChatColor.DARK_GREEN, "#0AB45A");
		// DARK_AQUA reuses DARK_BLUE's string, so getColors returns "#006E82" twice.
		addColor(ChatColor.DARK_AQUA, "#006E82");
		addColor(ChatColor.DARK_RED, "#AA0A3C");
		addColor(ChatColor.DARK_PURPLE, "#8214A0");
		addColor(ChatColor.GOLD, "#F0F032");
		addColor(ChatColor.GRAY, "#AAAAAA");
		addColor(ChatColor.DARK_GRAY, "#555555");
		addColor(ChatColor.BLUE, "#00A0FA");
		addColor(ChatColor.GREEN, "#A0FA82");
		addColor(ChatColor.AQUA, "#14D2DC");
		addColor(ChatColor.RED, "#FA7850");
		addColor(ChatColor.LIGHT_PURPLE, "#FA78FA");
		addColor(ChatColor.YELLOW, "#FAE6BE");
		addColor(ChatColor.WHITE, "#FFFFFF");
	}

}
