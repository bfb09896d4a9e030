package com.welviro.android.util;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * This class is used to strip away all space characters from an @link{EditText}'s input.
 * It works by stripping the spaces and leaving all other characters untouched.
 */

public class SpaceStrippingFilter implements InputFilter {

    public SpaceStrippingFilter() {
        super();
    }

    private boolean isNonSpace(char ch) {
        // isSpaceChar matches Unicode space separators only, so tabs and newlines pass through.
        return !Character.isSpaceChar(ch);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Collects source[start, end) without space characters. unchanged stays true only when
        // nothing was removed.
        StringBuilder sb = new StringBuilder(end - start);
        boolean unchanged = true;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (isNonSpace(c)) {
                sb.append(c);
            } else {
                unchanged = false;
            }
        }
        // If no space was found, return null to accept the input unchanged
        if (unchanged) {
            return null;
        } else {
            // Keep the source's spans on the filtered text
            if (source instanceof Spanned) {
                // The stripped text is returned as a SpannableString when the source carries
                // spans.
                SpannableString spannable = new SpannableString(sb);
                TextUtils.copySpansFrom((Spanned) source, start, sb.length(), null, spannable, 0);
                return spannable;
            } else {
                return sb;
            }
        }
    }

}
