// Stand-in for the rate-this-app prompt library that MainActivity calls, which no registry serves here.
// It counts launches in SharedPreferences and, once enough have passed, asks with a plain dialog
// whether to rate the app, until told to stop for good.
package shared.rating.dialog;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

public final class RatePrompt {

    /** The choices the dialog offers; Cancel is also reported when the dialog is dismissed. */
    public interface Callback {
        void onYesClicked();

        void onNoClicked();

        void onCancelClicked();
    }

    /** Launches counted before the dialog shows, and again before it shows the next time. */
    public static final int LAUNCH_THRESHOLD = 5;

    private static final String PREFERENCES = "rate_prompt";
    private static final String KEY_LAUNCHES = "launch_count";
    private static final String KEY_STOPPED = "stopped";

    private static Callback callback;

    private RatePrompt() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void onStart(Context context) {
        SharedPreferences preferences = preferences(context);
        preferences.edit().putInt(KEY_LAUNCHES, preferences.getInt(KEY_LAUNCHES, 0) + 1).apply();
    }

    public static void setCallback(Callback newCallback) {
        callback = newCallback;
    }

    public static void stopRateDialog(Context context) {
        preferences(context).edit().putBoolean(KEY_STOPPED, true).apply();
    }

    public static boolean showRateDialogIfNeeded(Context context) {
        SharedPreferences preferences = preferences(context);
        if (preferences.getBoolean(KEY_STOPPED, false)
                || preferences.getInt(KEY_LAUNCHES, 0) < LAUNCH_THRESHOLD) {
            return false;
        }
        // The count starts over, so "later" asks again after another LAUNCH_THRESHOLD launches.
        preferences.edit().putInt(KEY_LAUNCHES, 0).apply();
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, would you rate it in the store?")
                .setPositiveButton("Rate now", (dialog, which) -> {
                    if (callback != null) callback.onYesClicked();
                })
                .setNegativeButton("No, thanks", (dialog, which) -> {
                    if (callback != null) callback.onNoClicked();
                })
                .setNeutralButton("Later", (dialog, which) -> {
                    if (callback != null) callback.onCancelClicked();
                })
                .setOnCancelListener(dialog -> {
                    if (callback != null) callback.onCancelClicked();
                })
                .show();
        return true;
    }
}
