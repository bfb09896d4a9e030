/*
 * Covers the add and edit flows of the server form, which AddServerActivity and EditServerActivity
 * share as ModifyServerActivity subclasses. fill types a name and an address and presses the add
 * button. saved reads the list back through a new MinecraftServers, so only persisted data is
 * asserted. The edit test stores one server, opens it from the long-press menu of the home
 * screen's list, and follows the intent that menu starts into the edit screen.
 */
package com.welviro.android.activities;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.pickaxe.android.R;
import com.welviro.android.AppTestCase;
import com.welviro.android.application.PickaxeApplication;
import com.welviro.android.models.servers.MinecraftServer;
import com.welviro.android.models.servers.MinecraftServers;
import com.welviro.core.model.ProtocolVersion;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a server and editing one from the servers tab's row menu. */
public class ModifyServerActivityTest extends AppTestCase {

    /** The servers as the app reads them after a restart. */
    private static List<MinecraftServer> saved() {
        return new MinecraftServers(PickaxeApplication.getComponent().getUserData()).getServerList();
    }

    /**
     * Every call submits the form, so a call with valid fields both saves the server and starts
     * the next screen.
     */
    private static void fill(ModifyServerActivity activity, String name, String address) {
        ((EditText) activity.findViewById(R.id.serverNicknameEditText)).setText(name);
        ((EditText) activity.findViewById(R.id.serverAddressEditText)).setText(address);
        activity.findViewById(R.id.addServerButton).performClick();
    }

    @Test
    public void addsAServerThatIsThereAfterARestart() {
        AddServerActivity activity = Robolectric.buildActivity(AddServerActivity.class).setup().get();
        Spinner versions = activity.findViewById(R.id.versionSpinner);
        // The spinner's items follow getOrderedVersions, so the index of TWELVE_TWO in that list
        // selects it.
        versions.setSelection(ProtocolVersion.getOrderedVersions().indexOf(ProtocolVersion.TWELVE_TWO));
        fill(activity, "Local", "127.0.0.1 :25570");

        assertEquals("Added Local", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MinecraftServer server = saved().get(0);
        assertEquals("Local", server.getNickname());
        assertEquals("127.0.0.1:25570", server.getReadableAddress());
        assertEquals(ProtocolVersion.TWELVE_TWO, server.getPickedProtocolVersion());
    }

    @Test
    public void anEmptyNameOrAddressIsRefusedWithItsFieldError() {
        AddServerActivity activity = Robolectric.buildActivity(AddServerActivity.class).setup().get();
        // Both refused submissions happen on the same activity; neither may save anything or leave
        // the screen.
        fill(activity, "", "127.0.0.1");
        assertEquals("Enter a name", ((EditText) activity.findViewById(R.id.serverNicknameEditText)).getError().toString());

        fill(activity, "Local", "");
        assertEquals("Enter an address", ((EditText) activity.findViewById(R.id.serverAddressEditText)).getError().toString());
        // A null here means neither refused submit started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(saved().isEmpty());
    }

    @Test
    public void editsTheServerPickedFromTheRowMenu() throws Exception {
        new MinecraftServers(PickaxeApplication.getComponent().getUserData())
                .addServer("Local", "127.0.0.1:25570", ProtocolVersion.AUTOMATIC);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = home.findViewById(R.id.serverRecyclerView);
        // Long-pressing row 0 opens that row's popup menu.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Item id 1 is the Edit entry, and performIdentifierAction runs it as a tap would.
        assertEquals("Edit", popup.getMenu().findItem(1).getTitle().toString());
        popup.getMenu().performIdentifierAction(1, 0);

        Intent edit = shadowOf(home).getNextStartedActivity();
        // The intent carries the server's list index, 0 here; -1 is only the default returned when
        // the extra is missing.
        assertEquals(0, edit.getIntExtra("serverIndex", -1));
        EditServerActivity activity = Robolectric.buildActivity(EditServerActivity.class, edit).setup().get();
        // The edit screen is filled from the stored server: the title from its name, and the
        // address and version from its fields.
        assertEquals("Edit Local", activity.getTitle().toString());
        assertEquals("127.0.0.1:25570", ((EditText) activity.findViewById(R.id.serverAddressEditText)).getText().toString());
        assertEquals(ProtocolVersion.AUTOMATIC, ((Spinner) activity.findViewById(R.id.versionSpinner)).getSelectedItem());
        // The same fill helper saves the edit, and the toast then says Saved instead of Added.
        fill(activity, "Home", "localhost:25571");

        assertEquals("Saved Home", ShadowToast.getTextOfLatestToast());
        // The edit replaces the entry at index 0.
        MinecraftServer server = saved().get(0);
        assertEquals("Home", server.getNickname());
        assertEquals("localhost:25571", server.getReadableAddress());
    }

    @Test
    public void editScreenWithoutAServerFinishes() {
        // Without a serverIndex extra there is no server to edit, so the screen must be finishing.
        EditServerActivity activity = Robolectric.buildActivity(EditServerActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
