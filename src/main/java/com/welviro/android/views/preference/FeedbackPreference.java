/*
 * A preference that, when tapped, opens an email composer addressed to support, with a fixed
 * subject and a body listing app version, API level and device model.
 */
package com.welviro.android.views.preference;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;

import androidx.preference.Preference;

import com.welviro.android.util.SystemLinks;

public class FeedbackPreference extends Preference {

    /**
     * The three- and four-argument constructors drop the style arguments and go through the
     * two-argument one.
     */
    public FeedbackPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs);
    }

    public FeedbackPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    public FeedbackPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private String getSystemInfo() {
        // Gives a header, a blank line, then App Version, Android API Level (e.g. 33) and Device
        // Model lines, ending with a blank line.
        String systemInfo = "System Information\n\n";

        systemInfo += "App Version: " + "2.2.1" + "\n";
        systemInfo += "Android API Level: " + Build.VERSION.SDK_INT + "\n";
        systemInfo += "Device Model: " + SystemLinks.getDeviceName() + "\n\n";

        return systemInfo;
    }
    
    private void sendFeedbackEmail(String[] addresses, String subject) {
        
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a bare mailto: URI limits the choice to apps that handle email;
        // recipients, subject and body go in extras.
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, this.getSystemInfo());
        // When no activity resolves the intent the tap does nothing, so startActivity never gets
        // the chance to throw ActivityNotFoundException.
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            getContext().startActivity(intent);
        }
    }

    @Override
    protected void onClick() {
        this.sendFeedbackEmail(new String[]{"support@app.example"}, "Feedback for ExampleApp Android");
    }
}
