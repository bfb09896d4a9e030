/*
 * Checks what app logging hands to the Crashlytics class. Log lines land in its LOG list prefixed
 * "priority/tag: ", using Android's priorities 4 info, 5 warning, 6 error and 3 debug, and the
 * debug line is expected to be left out. Only an error passes its throwable to EXCEPTIONS.
 */
package com.welviro.android.application;

import com.crashlytics.android.Crashlytics;
import com.welviro.android.AppTestCase;
import com.welviro.android.activities.GlobalSettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.logging.AppLog;
import timber.log.Timber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** What the app logs reaches the crash report (the stand-in keeps it) as the planted tree passes it on. */
public class CrashLoggingTest extends AppTestCase {

    private static boolean logged(String line) {
        // A prefix match is used so the check does not depend on what follows the message in an
        // entry.
        return Crashlytics.LOG.stream().anyMatch(entry -> entry.startsWith(line));
    }

    @Test
    public void infoWarningsAndErrorsAreLoggedAndOnlyErrorsSendTheirException() {
        // The collections are static and outlive a test, so they are emptied before anything is
        // logged.
        Crashlytics.LOG.clear();
        Crashlytics.EXCEPTIONS.clear();
        Robolectric.buildActivity(GlobalSettingsActivity.class).setup();
        // Resuming an activity records its simple name under the "Activity" key.
        assertEquals("GlobalSettingsActivity", Crashlytics.KEYS.get("Activity"));
        assertTrue(logged("4/null: Resuming activity: GlobalSettingsActivity"));

        IllegalStateException warned = new IllegalStateException("warned");
        IllegalStateException failed = new IllegalStateException("failed");
        Timber.w(warned, "Careful");
        AppLog.error(failed, "Broke %s", "here");
        AppLog.debug("Chatter");

        assertTrue(logged("5/null: Careful"));
        assertTrue(logged("6/null: Broke here"));
        assertFalse(logged("3/null: Chatter"));
        assertTrue(Crashlytics.EXCEPTIONS.contains(failed));
        assertFalse(Crashlytics.EXCEPTIONS.contains(warned));
    }
}
