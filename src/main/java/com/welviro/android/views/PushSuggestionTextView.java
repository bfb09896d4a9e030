/*
 * A multi-token autocomplete field that decides when to filter by the length of the token before
 * the cursor, filters as soon as it gains focus, and closes suggestions when the token is too
 * short. The tokenizer and threshold are kept in fields because enoughToFilter and
 * performFiltering read them here.
 */
package com.welviro.android.views;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.Filter;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;

import timber.log.Timber;

public class PushSuggestionTextView extends AppCompatMultiAutoCompleteTextView {
    /**
     * Copy of the tokenizer given to super; while it is null, enoughToFilter returns false and no
     * filtering runs.
     */
    private Tokenizer tokenizer;
    private int threshold;

    public PushSuggestionTextView(final Context context) {
        super(context);
    }

    public PushSuggestionTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public PushSuggestionTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }
	
	/**
	 * Removes the last character and inserts it again at the end.
	 */
	public void reinsertLastChar() {
	    // An empty field is left alone; otherwise the delete and insert each fire the view's
	    // text-change callbacks, so suggestion filtering runs again with the same text.
	    if(getText().length() < 1) return;
        final CharSequence lastChar = getText().subSequence(length() - 1, length());
        getText().delete(getText().length() - 1, getText().length());
        getText().insert(getText().length(), lastChar);
    }

    @Override
    public void setTokenizer(final Tokenizer tk) {
        tokenizer = tk;
        super.setTokenizer(tk);
    }

    @Override
    public void setThreshold(final int threshold) {
        // Values of 0 or below become 1, e.g. setThreshold(0) stores 1, so a token needs at least
        // one character; super.setThreshold is not called, so this field is what getThreshold
        // returns.
        this.threshold = threshold <= 0 ? 1 : threshold;
    }

    @Override
    public int getThreshold() {
        return threshold;
    }

    @Override
    public boolean enoughToFilter() {
        final Editable text = getText();

        final int end = getSelectionEnd();
        Timber.d("selectionEnd = %s", end);

        if (end < 0 || tokenizer == null) return false;
        
        // The token length is the distance from its start to the cursor: start 4 and cursor 7 give
        // 3, which passes a threshold of 3 but not 4.
        final int start = tokenizer.findTokenStart(text, end);
        Timber.d("selectionStart = %s", start);

        final int threshold = getThreshold();
        Timber.d("end - start: %s threshold: %s", end - start, threshold);
        return end - start >= threshold;
    }

    @Override
    protected void onFocusChanged(final boolean focused, final int direction, final Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        // Filtering on focus shows suggestions without a keystroke when the current token already
        // meets the threshold, and closes them otherwise.
        if (focused && getAdapter() != null) performFiltering(getText(), 0);
    }

    @Override
    protected void performFiltering(final CharSequence text, final int keyCode) {
        if (enoughToFilter()) {
            final int end = getSelectionEnd();
            // tokenizer is non-null here, since enoughToFilter returned true.
            final int start = tokenizer.findTokenStart(text, end);

            performFiltering(text, start, end, keyCode);
        } else {
            dismissDropDown();

            // After the dropdown closes, the adapter's filter is run with a null constraint.
            final Filter f = getFilter();
            if (f != null) f.filter(null);
        }
    }
}
