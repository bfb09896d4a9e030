/*
 * Describes a span of chat text by start index and length, with an inclusive end derived as start
 * + length - 1. Setters and shift return this so calls can chain. setEnd must follow setStart,
 * because it computes the length from the current start. Equality compares start and end, which
 * together fix the length.
 */
package com.welviro.core.model.chat.section;

import com.welviro.core.util.Log;

public class ChatSection implements Cloneable {

	/**********************
	 * FIELDS
	 */
	private int start;
	private int length;

	/**********************
	 * SETTERS
	 */

	public ChatSection setEnd(int end) {
		// Example: with start 4, setEnd(9) sets length 6, which covers indices 4 through 9.
		setLength(end - getStart() + 1);
		return this;
	}

	public ChatSection setLength(int length) {
		this.length = length;
		return this;
	}

	public ChatSection setStart(int start) {
		this.start = start;
		return this;
	}

	/**
	 * Moves the whole span and keeps its length, so the end moves by the same offset.
	 */
	public ChatSection shift(int offset) {
		this.start += offset;
		return this;
	}

	/**********************
	 * GETTERS
	 */

	public int getEndExclusive() {
		// Example: start 4, length 6 gives end 9 and exclusive end 10.
		return getEnd() + 1;
	}

	public int getLength() {
		return length;
	}

	public int getStart() {
		return start;
	}

	public int getStartIndex() {
		return getStart();
	}

	/**********************
	 * HELPER METHODS
	 */
	@Override
	public String toString() {
		return "ChatSection{" +
				"start=" + getStart() +
				", length=" + getLength() +
				", end=" + getEnd() +
				'}';
	}

	public ChatSection(int start, int length) {
		this.start = start;
		this.length = length;
	}

	public ChatSection() {
	}

	public ChatSection copy() {
		try {
			// The clone copies start and length, and subclass fields too, since clone keeps the
			// runtime class.
			return (ChatSection) clone();
		} catch (CloneNotSupportedException e) {
			Log.infoWithException(e, "Couldn't clone ChatSection");
			return null;
		}
	}

	@Override
	public boolean equals(Object o) {
		// The instanceof check lets a subclass instance equal a plain ChatSection that has the
		// same span.
		if (!(o instanceof ChatSection)) {
			return false;
		}
		ChatSection other = (ChatSection) o;
		return other.getStart() == this.getStart() && other.getEnd() == this.getEnd();
	}

	public int getEnd() {
		return start + length - 1;
	}
}
