package com.welviro.android.models.chat.chatbar;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;

/**
 * Makes a username mention delete as a whole. Removing any character of a UsernameSpan removes the
 * rest of its text too.
 */
public class BackspaceUsernameWatcher implements TextWatcher {

	private final EditText mEditor;
	private final ArrayList<UsernameSpan> usernameSpansToRemove = new ArrayList<>();

	public BackspaceUsernameWatcher(EditText editText) {
		mEditor = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Only deletions and replacements (count > 0) matter. Pure insertions leave spans alone.
		if (count > 0) {
			int end = start + count;
			Editable text = mEditor.getEditableText();
			UsernameSpan[] spans = text.getSpans(start, end, UsernameSpan.class);

			for (UsernameSpan span : spans) {
				int spanStart = text.getSpanStart(span);
				int spanEnd = text.getSpanEnd(span);
				//entirely within or spilling over either side of the removed range.
				if (spanStart < end && spanEnd > start) {
					usernameSpansToRemove.add(span);
				}
			}
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		Editable editableText = mEditor.getEditableText();
		// Positions are read after the edit. A span shrunk to zero length has no text left, so
		// only the span is removed. The delete below calls this watcher again, which clears the
		// list, so a copy is walked.
		for (UsernameSpan span : new ArrayList<>(usernameSpansToRemove)) {
			int spanStart = editableText.getSpanStart(span);
			int spanEnd = editableText.getSpanEnd(span);
			editableText.removeSpan(span);
			if (spanStart != spanEnd) {
				editableText.delete(spanStart, spanEnd);
			}
		}
		// Cleared so spans from this edit are not handled again on the next one.
		usernameSpansToRemove.clear();
	}

}
