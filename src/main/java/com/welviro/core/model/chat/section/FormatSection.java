/*
 * Pairs a text span with a ChatColor used as its format, which is fixed at construction. The
 * one-argument constructor leaves start and length at zero until ChatSection's setters are called.
 */
package com.welviro.core.model.chat.section;

import com.welviro.core.model.chat.ChatColor;

public class FormatSection extends ChatSection {

	/**********************
	 * FIELDS
	 */
	private ChatColor format;

	/**********************
	 * GETTERS
	 */
	public ChatColor getFormat() {
		return format;
	}

	/**********************
	 * HELPER METHODS
	 */
	@Override
	public String toString() {
		return "FormatSection{" +
				"chatFormat=" + format +
				super.toString() +
				'}';
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// The exact class check means a FormatSection never equals a plain ChatSection or a
		// subclass, even with the same span.
		if (o == null || FormatSection.class != o.getClass()) return false;
		if (!super.equals(o)) return false;

		FormatSection other = (FormatSection) o;

		// Formats are compared with != as references, so two different ChatColor objects are
		// unequal here.
		if (this.getFormat() != other.getFormat()) return false;

		return true;
	}

	/**********************
	 * CONSTRUCTOR
	 */
	public FormatSection(int start, int length, ChatColor format) {
		super(start, length);
		this.format = format;
	}

	public FormatSection(ChatColor format) {
		this.format = format;
	}
}
