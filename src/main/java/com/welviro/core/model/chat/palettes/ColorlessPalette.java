/*
 * Gives every chat color one fixed hex string rather than a per-color map. It reports hasColors as
 * false, and getColors returns a single-entry array.
 */
package com.welviro.core.model.chat.palettes;

import com.welviro.core.model.chat.ChatColor;

/**
 * Palette that maps every chat color to the same single color
 */
public class ColorlessPalette extends ChatPalette {

	/**
	 * Every getColor call returns this field whatever chat color is passed, including null.
	 */
	String color = "#c62828";

	@Override
	public String getColor(ChatColor chatColor) {
		return  this.color;
	}

	@Override
	public String[] getColors() {
		return new String[]{color};
	}

	@Override
	public String getKey() {
		// The key and the name come from literals, not constructor arguments.
		return "no_color";
	}

	@Override
	public CharSequence getName() {
		return "Colorless";
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

    @Override
    public boolean hasColors() {
        return false;
    }
}
