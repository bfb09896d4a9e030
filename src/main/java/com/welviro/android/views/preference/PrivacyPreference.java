/*
 * A preference that opens the privacy policy page in an app that views web links when tapped.
 */
package com.welviro.android.views.preference;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.preference.Preference;

public class PrivacyPreference extends Preference {

    /**
     * The three- and four-argument constructors drop the style arguments and go through the
     * two-argument one.
     */
    public PrivacyPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs);
    }

    public PrivacyPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    public PrivacyPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {
        // ACTION_VIEW with an http URI lets the system choose any app that handles web links.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse("http://app.example/privacy"));
        try {
            getContext().startActivity(browserIntent);
        } catch (ActivityNotFoundException exception) {
            // Without an app for the link nothing is opened.
        }
    }
}
