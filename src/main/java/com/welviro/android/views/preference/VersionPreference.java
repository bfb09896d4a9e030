/*
 * A preference that shows the app's version as a fixed summary and does nothing when tapped.
 */
package com.welviro.android.views.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

import com.pickaxe.android.R;
import com.welviro.android.util.StringUtils;

public class VersionPreference extends Preference {

    /**
     * The three- and four-argument constructors drop the style arguments and go through the
     * two-argument one.
     */
    public VersionPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs);
    }

    public VersionPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    public VersionPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Set once at construction from the constant_versioning string with three fixed arguments:
        // a version name, a number and a build label.
        this.setSummary((CharSequence) StringUtils.formatResource(getContext(), R.string.constant_versioning, "2.2.1", 106, "release"));
    }

    @Override
    protected void onClick() {

    }
}
