/*
 * Launches MainActivity and checks that its home screen shows exactly two tabs, Servers then
 * Accounts, and a visible add-server button.
 */
package com.welviro.android.activities;

import android.os.Looper;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.pickaxe.android.R;
import com.welviro.android.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

    @Test
    public void startsToTheHomeScreenWithItsTabsAndTheAddServerButton() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs any work the activity posted during setup before the views are checked.
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Servers", tabs.getTabAt(0).getText().toString());
        assertEquals("Accounts", tabs.getTabAt(1).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.serverFAB).getVisibility());
    }
}
