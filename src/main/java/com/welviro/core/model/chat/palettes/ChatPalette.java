/*
 * Declares what each palette answers: a color string per chat color, all its colors, its key, its
 * name and two flags.
 */
package com.welviro.core.model.chat.palettes;

import com.welviro.core.model.chat.ChatColor;

public abstract class ChatPalette {

	public abstract String getColor(ChatColor chatColor);

	public abstract String[] getColors();

	public abstract String getKey();

	public abstract CharSequence getName();

	public abstract boolean isEnabled();

    public abstract boolean hasColors();
}
