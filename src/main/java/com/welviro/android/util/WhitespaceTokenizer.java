/*
 * Splits text on whitespace for MultiAutoCompleteTextView, so each space-separated word is
 * completed on its own.
 */
package com.welviro.android.util;

import android.widget.MultiAutoCompleteTextView;

/*
 * Tokenizer that splits tokens on whitespace.
 */
public class WhitespaceTokenizer implements MultiAutoCompleteTextView.Tokenizer {

    @Override
    public int findTokenStart(CharSequence text, int cursor) {
        // Walks back until the character before i is whitespace. For "ab cd" with cursor 5 this
        // gives 3.
        int i = cursor;

        while (i > 0 && !isWhitespace(text.charAt(i - 1))) {
            i--;
        }

        return i;
    }

    @Override
    public int findTokenEnd(CharSequence text, int cursor) {
        // Returns the index of the first whitespace at or after the cursor, or the text length if
        // there is none.
        int i = cursor;
        int len = text.length();

        while (i < len) {
            if (isWhitespace(text.charAt(i))) {
                return i;
            } else {
                i++;
            }
        }

        return len;
    }

    @Override
    public CharSequence terminateToken(CharSequence text) {
        int i = text.length();

        // Counts back over any trailing whitespace. If there is some, the text is returned as is;
        // if not, a space is added, which yields a plain String without spans.
        while (i > 0 && isWhitespace(text.charAt(i - 1))) {
            i--;
        }

        if (i < text.length()) {
            return text;
        } else {
            return text + " ";
        }
    }

    private boolean isWhitespace(final char c) {
        return Character.isWhitespace(c);
    }
}
