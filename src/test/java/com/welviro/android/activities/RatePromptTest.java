/*
 * Counts launches of the home screen toward RatePrompt.LAUNCH_THRESHOLD and checks what each
 * answer to the prompt does. open keeps one MainActivity controller in home: the first call
 * creates it, and later calls cycle it through pause, stop, start and resume. open reports a
 * dialog only if one is showing.
 */
package com.welviro.android.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.welviro.android.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import shared.rating.dialog.RatePrompt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The rate prompt that the home screen shows once it has been opened often enough. */
public class RatePromptTest extends AppTestCase {
    private ActivityController<MainActivity> home;

    /** Opens the home screen the given number of times; returns the prompt if one is showing. */
    private AlertDialog open(int times) {
        for (int i = 0; i < times; i++) {
            // The first pass creates and sets up the activity; each later pass brings it back to
            // the front, which counts as another opening.
            home = home == null ? Robolectric.buildActivity(MainActivity.class).setup() : home.pause().stop().start().resume();
        }
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may be an old one that was already dismissed, so only a dialog still
        // showing counts.
        return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    private void answer(AlertDialog prompt, int button) {
        prompt.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void laterAsksAgainAndYesOpensTheStoreForGood() {
        // One launch short of the threshold shows nothing, and the next launch shows the prompt.
        assertNull(open(RatePrompt.LAUNCH_THRESHOLD - 1));
        answer(open(1), AlertDialog.BUTTON_NEUTRAL);
        assertNull(shadowOf(home.get()).getNextStartedActivity());

        // After Later the prompt returns after another full threshold of launches.
        assertNull(open(RatePrompt.LAUNCH_THRESHOLD - 1));
        answer(open(1), AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + home.get().getPackageName(), store.getDataString());
        // Once the store has been opened, even twice the threshold of launches brings no prompt.
        assertNull(open(2 * RatePrompt.LAUNCH_THRESHOLD));
    }

    @Test
    public void noStopsThePrompt() {
        AlertDialog prompt = open(RatePrompt.LAUNCH_THRESHOLD);
        assertNotNull(prompt);
        answer(prompt, AlertDialog.BUTTON_NEGATIVE);
        assertNull(open(2 * RatePrompt.LAUNCH_THRESHOLD));
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }
}
