/*
 * Opens the settings screen the way a user would, from MainActivity, and checks that each row's
 * dialog or toggle changes the values the rest of the app reads. open builds the home screen and
 * confirms that both the settings menu item and the settings button start GlobalSettingsActivity.
 * It then builds that activity from the intent the button produced and keeps the activity and its
 * fragment in fields for the test. Rows are found either by string-resource key through the
 * fragment, or by preference class with a recursive search of the screen. click clicks a row and
 * idles the main looper so the dialog it opens exists before it is fetched.
 */
package com.welviro.android.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.TwoStatePreference;

import com.pickaxe.android.R;
import com.welviro.android.AppTestCase;
import com.welviro.android.application.PickaxeApplication;
import com.welviro.android.fragments.GlobalSettingsFragment;
import com.welviro.android.models.data.SimplePreferenceData;
import com.welviro.android.models.preferences.PreferenceManager;
import com.welviro.android.views.preference.FeedbackPreference;
import com.welviro.android.views.preference.PrivacyPreference;
import com.welviro.android.views.preference.VersionPreference;
import com.welviro.core.model.chat.palettes.ChatPalette;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen, opened from the home screen's menu and button, and what its rows set or start. */
public class GlobalSettingsActivityTest extends AppTestCase {
    /**
     * Both fields are set by open; each test must call open before using them.
     */
    private GlobalSettingsActivity activity;
    private GlobalSettingsFragment fragment;

    private void open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getNextStartedActivity takes the menu item's intent off the queue, so the next call
        // returns only what the button starts.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        assertEquals(GlobalSettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.settingsButton).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // Building the activity from the started intent keeps any extras the home screen put in
        // it.
        activity = Robolectric.buildActivity(GlobalSettingsActivity.class, started).setup().get();
        // The fragment is looked up by the "Settings" tag it is added under.
        fragment = (GlobalSettingsFragment) activity.getSupportFragmentManager().findFragmentByTag("Settings");
    }

    @SuppressWarnings("unchecked")
    private <T extends Preference> T row(int key) {
        return (T) fragment.findPreference(activity.getString(key));
    }

    /**
     * Depth-first search that returns the first preference of the given class, descending into any
     * nested group; it returns null when nothing matches.
     */
    private static <T extends Preference> T row(PreferenceGroup group, Class<T> type) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference preference = group.getPreference(i);
            if (type.isInstance(preference)) return type.cast(preference);
            // On a hit the nested search runs twice, once to test and once to return, and both
            // runs give the same preference.
            if (preference instanceof PreferenceGroup && row((PreferenceGroup) preference, type) != null)
                return row((PreferenceGroup) preference, type);
        }
        return null;
    }

    /** Clicks the row and returns the dialog it opens. */
    private static AlertDialog click(Preference preference) {
        preference.performClick();
        // Idling runs the work the click posted, so the dialog is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void chatColourDialogSetsThePaletteThatChatIsDrawnWith() {
        open();
        Preference colour = row(R.string.preference_key_chat_color);
        // The summary starts as the name of the palette currently in use.
        assertEquals(activity.preferenceManager.getPalettePreferences().getGlobalChatTheme().getName(), colour.getSummary());
        AlertDialog dialog = click(colour);
        ListView list = dialog.getListView();
        ChatPalette second = (ChatPalette) list.getAdapter().getItem(1);
        // Clicking position 1 picks the second palette; the adapter supplies both the item and the
        // view passed to the click.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        assertFalse(dialog.isShowing());
        assertEquals(second.getName(), colour.getSummary());
        assertEquals(second, activity.preferenceManager.getPalettePreferences().getGlobalChatTheme());
        // A new PreferenceManager reads the stored key again, which shows the choice was persisted
        // and not only held in memory.
        assertEquals(second.getKey(), new PreferenceManager(activity, activity.userData).getPalettePreferences().getGlobalChatTheme().getKey());
    }

    @Test
    public void chatAndJoinRowsSetWhatTheAppReads() {
        open();
        SimplePreferenceData read = PickaxeApplication.getComponent().getPreferenceData();
        Preference size = row(R.string.constant_preference_key_font_size);
        // The font size starts at "16", and list position 4 is expected to give 20.
        assertEquals("16", size.getSummary());
        // With a null view, performItemClick selects by position alone.
        click(size).getListView().performItemClick(null, 4, 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("20", size.getSummary());
        assertEquals(20, read.getFontSize());

        Preference join = row(R.string.constant_preference_key_message_on_join);
        assertEquals(activity.getString(R.string.default_on_join_message), join.getSummary());
        AlertDialog dialog = click(join);
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("Hi all");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hi all", join.getSummary());
        assertEquals("Hi all", read.getMessageOnJoin());

        // Each of these four toggles starts checked, and one click turns each off; the assertions
        // below read the results back through SimplePreferenceData.
        for (int key : new int[]{R.string.constant_preference_key_web_links, R.string.constant_preference_key_prompt_links,
                R.string.constant_preference_key_should_send_message_on_join, R.string.constant_preference_key_spawn_on_join}) {
            TwoStatePreference toggle = row(key);
            assertTrue(toggle.isChecked());
            toggle.performClick();
        }
        assertFalse(read.getChatLinksEnabled());
        assertFalse(read.getShouldPromptOnChatLinks());
        assertFalse(read.getShouldSendMessageOnJoin());
        assertFalse(read.getShouldSendSpawnCommandOnJoin());
    }

    @Test
    public void aboutRowsShowTheVersionAndOpenMailAndThePrivacyPage() {
        open();
        // The version row is found by its class, not by a key.
        assertEquals("Version 2.2.1 (106, release)", row(fragment.getPreferenceScreen(), VersionPreference.class).getSummary());

        // Registers an activity that accepts mailto SENDTO intents, so the feedback row has a mail
        // app to start.
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.addActivityIfNotPresent(mail);
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        packages.addIntentFilterForActivity(mail, mailto);
        row(fragment.getPreferenceScreen(), FeedbackPreference.class).performClick();
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto", feedback.getData().getScheme());
        // The mail body must carry the app version.
        assertTrue(feedback.getStringExtra(Intent.EXTRA_TEXT).contains("App Version: 2.2.1"));

        row(fragment.getPreferenceScreen(), PrivacyPreference.class).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // Only the end of the path is checked, not the host.
        assertTrue(privacy.getData().getPath().endsWith("privacy"));
    }
}
