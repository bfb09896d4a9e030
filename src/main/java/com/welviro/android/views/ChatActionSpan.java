/*
 * A clickable text span that turns taps on a chat section into ChatAction events for a listener,
 * without underlining the text.
 */
package com.welviro.android.views;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.welviro.android.listeners.EventCallback;
import com.welviro.core.model.chat.ChatAction;
import com.welviro.core.model.chat.section.ChatSectionActions;

import timber.log.Timber;

public class ChatActionSpan extends ClickableSpan {
	private ChatSectionActions item;
	private EventCallback<ChatAction> listener;
	
	/**
	 * The listener is called on every dispatch without a null check, so it must be non-null.
	 */
	public ChatActionSpan(ChatSectionActions item, EventCallback<ChatAction> listener) {
		this.item = item;
		this.listener = listener;
	}

	/**
	 * A long press sends the click action, and nothing when there is none.
	 */
	public void onSecondaryClick(View view) {
		if (this.item.hasClickAction()) {
			Timber.d("CHATCLICK triggered secondary");
			listener.onEvent(item.getClickAction());
		}
	}

	@Override
    public void onClick(View view) {
		// A tap prefers the hover action and falls back to the click action; with neither, nothing
		// is sent.
		if (this.item.hasHoverAction()) {
			Timber.d("CHATCLICK triggered primary");
			listener.onEvent(item.getHoverAction());
		} else if (this.item.hasClickAction()) {
			Timber.d("CHATCLICK triggered secondary");
			listener.onEvent(item.getClickAction());
		}
    }

    @Override
    public void updateDrawState(TextPaint ds) {
    	// super is not called, so ClickableSpan's link color is not applied either: the text keeps
    	// its own color and only the underline is turned off.
    	ds.setUnderlineText(false);
    }
}
