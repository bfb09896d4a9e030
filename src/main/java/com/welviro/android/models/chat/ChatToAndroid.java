/*
 * Converts a parsed Chat into a styled CharSequence for Android text views. Each format section
 * becomes a colour, strikethrough, bold or italic span over its start-to-exclusive-end range. Each
 * action section becomes a clickable ChatActionSpan, but only when a callback is given. A null
 * chat or null text yields an empty string.
 */
package com.welviro.android.models.chat;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

import com.welviro.android.listeners.EventCallback;
import com.welviro.android.views.ChatActionSpan;
import com.welviro.core.model.chat.Chat;
import com.welviro.core.model.chat.ChatAction;
import com.welviro.core.model.chat.ChatColor;
import com.welviro.core.model.chat.palettes.ChatPalette;
import com.welviro.core.model.chat.section.ChatSection;
import com.welviro.core.model.chat.section.ChatSectionActions;
import com.welviro.core.model.chat.section.FormatSection;

import app.logging.AppLog;

public class ChatToAndroid {

	/**
	 * With no callback, action sections get no span and stay plain text.
	 */
	public static CharSequence processChat(Chat chat, ChatPalette palette) {
		return processChat(chat, palette, null);
	}

	public static CharSequence processChat(Chat chat, ChatPalette palette, EventCallback<ChatAction> actionCallback) {

		if (chat != null && chat.getText() != null) {
			SpannableStringBuilder stringBuilder = new SpannableStringBuilder(chat.getText());

			try {
				for (ChatSection section : chat.getComponents()) {

					if (section instanceof FormatSection) {
						ChatColor chatColor = ((FormatSection) section).getFormat();

						// A colour gets a palette span only when the palette has colours;
						// otherwise it falls through to the switch, which styles only
						// strikethrough, bold and italic.
						if (chatColor.isColor() && palette.hasColors()) {
							// INCLUSIVE_EXCLUSIVE means text inserted at a span's start joins the
							// span, while text inserted at its end does not; every span here uses
							// this same flag.
							stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(palette.getColor(chatColor))),
							                      section.getStartIndex(), section.getEndExclusive(),
							                      Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
							continue;
						}

						switch (chatColor) {
							case STRIKETHROUGH:
								stringBuilder.setSpan(new StrikethroughSpan(), section.getStartIndex(), section
										.getEndExclusive(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
								break;
							case BOLD:
								stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), section.getStartIndex(), section
										.getEndExclusive(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
								break;
							case ITALIC:
								stringBuilder.setSpan(new StyleSpan(Typeface.ITALIC), section.getStartIndex(), section
										.getEndExclusive(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
								break;
						}
					}
					else if (section instanceof ChatSectionActions && actionCallback != null) {
						ChatSectionActions actionSection = (ChatSectionActions) section;
						stringBuilder.setSpan(new ChatActionSpan(actionSection, actionCallback), section.getStartIndex(), section.getEndExclusive(),
						                      Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

					}
				}
			}
			catch (IndexOutOfBoundsException e) {
				// A section range outside the text stops the loop. Spans set before it are kept,
				// and the partly styled text is still returned.
				AppLog.exception(e, "Index Out of Bounds for \"%s\"", chat.getText());
			}


			return stringBuilder;

		}

		return "";

	}


}
