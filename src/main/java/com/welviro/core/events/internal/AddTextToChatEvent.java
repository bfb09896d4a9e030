/*
 * Holds one character sequence, given at construction and read back unchanged.
 */
package com.welviro.core.events.internal;

public class AddTextToChatEvent {
	CharSequence text;
	
	public CharSequence getText() {
		return text;
	}
	
	public AddTextToChatEvent(CharSequence text) {
		this.text = text;
	}
}
