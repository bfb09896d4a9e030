/*
 * Event carrying one string, fixed at construction; it has no setter to change it.
 */
package com.welviro.core.events.out;

import com.welviro.core.events.MinecraftClientEvent;

public class SendAutoCompleteEvent extends MinecraftClientEvent {
	private String text;

	public SendAutoCompleteEvent(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
