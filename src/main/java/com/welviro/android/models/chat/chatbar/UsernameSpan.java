/*
 * An italic StyleSpan that carries a username; BackspaceUsernameWatcher treats each one as a unit
 * and deletes it whole.
 */
package com.welviro.android.models.chat.chatbar;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

public class UsernameSpan extends StyleSpan {
	private String username;

	public UsernameSpan(String username) {
		super(Typeface.ITALIC);
		this.username = username;
	}

	public String getUsername() {
		return username;
	}
}
