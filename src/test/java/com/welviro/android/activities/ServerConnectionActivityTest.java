/*
 * Drives ServerConnectionActivity under Robolectric against a GameServer on a loopback port. The
 * tests cover chat in both directions, tab completion, death and respawn, kicks, the player list,
 * chat links, the back button, network loss and the landscape layout. Each test starts a fresh
 * server and saves the offline account "Steve" before anything else. connect() then saves a server
 * entry for that port, launches the activity with the entry's UUID, and blocks until the server
 * reports the join and the connected view is showing. Checks pair events the server records, read
 * with await on a prefix, with view state polled through until. stopServer ends the client, the
 * activity and the server in that order.
 */
package com.welviro.android.activities;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.ParcelUuid;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.pickaxe.android.R;
import com.welviro.android.AppTestCase;
import com.welviro.android.application.PickaxeApplication;
import com.welviro.android.models.accounts.UserAccount;
import com.welviro.android.models.client.MinecraftClient;
import com.welviro.android.models.servers.MinecraftServers;
import com.welviro.android.views.PushSuggestionTextView;
import com.welviro.core.model.ProtocolVersion;
import com.welviro.core.model.chat.ChatColor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import stubs.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The connection screen with its chat and players pages, against the stand-in game server (1.12.2)
 * on loopback, as the offline account "Steve" of a user who has not bought premium.
 */
public class ServerConnectionActivityTest extends AppTestCase {
    private GameServer server;
    private ActivityController<ServerConnectionActivity> controller;
    private ServerConnectionActivity activity;
    /**
     * connect() saves the server entry with this version, so a test that restarts the server with
     * another protocol must reassign it before calling connect().
     */
    private ProtocolVersion version = ProtocolVersion.TWELVE_TWO;

    @Before
    public void startServer() throws Exception {
        // The server is rebuilt for every test, and connect() reads the port actually in use back
        // through getPort().
        server = new GameServer(0, 340, false, false).start();
        // The account must exist before the activity starts, since the server later waits for
        // "joined:Steve".
        PickaxeApplication.getComponent().getAccountManager().addProfileAndSave(new UserAccount("Steve"));
    }

    /** The client outlives the test: its connection is ended and it is let go, as a new server tap does. */
    @After
    public void stopServer() {
        MinecraftClient client = PickaxeApplication.getClient();
        // The client is a process-wide value on PickaxeApplication, so it is null when no test
        // ever connected.
        if (client != null) {
            client.selfQuit();
            client.setIsActive(false);
        }
        // controller stays null when a test fails before connect() builds the activity.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.close();
    }


    /** Saves the server as AddServerActivity does, opens it as the server list does and waits for the join. */
    private void connect() throws Exception {
        // A fresh MinecraftServers over the shared user data writes the entry the activity will
        // look up.
        MinecraftServers servers = new MinecraftServers(PickaxeApplication.getComponent().getUserData());
        servers.addServer("Local", "127.0.0.1:" + server.getPort(), version);
        // get(0) relies on this being the only saved server, as every test here calls connect()
        // once.
        UUID uuid = servers.getServerList().get(0).getUuid();
        // The activity finds its server by the "serverUUID" extra, so the UUID just saved is
        // passed as a ParcelUuid.
        Intent intent = new Intent().putExtra("serverUUID", new ParcelUuid(uuid));
        // setup() takes the activity through create, start and resume, which begins the
        // connection.
        controller = Robolectric.buildActivity(ServerConnectionActivity.class, intent).setup();
        activity = controller.get();
        // await returns null if no matching event arrives within 10 s, and assertNotNull then
        // fails the test.
        assertNotNull(server.await("joined:Steve", 10_000));
        ViewSwitcher switcher = activity.findViewById(R.id.connectionViewSwitcher);
        // The join alone is not enough: views are checked only once the switcher has moved to its
        // second child, the connected screen.
        until(() -> switcher.getDisplayedChild() == 1);
    }

    private TextView newestChatLine() {
        RecyclerView chat = activity.findViewById(R.id.chatRecyclerView);
        // Child 0 is taken as the newest line; the method returns null while the list has laid out
        // no row.
        return chat.getChildCount() == 0 ? null : (TextView) chat.getChildAt(0);
    }

    private void untilChatShows(String text) throws InterruptedException {
        // newestChatLine() is called twice because it may return null before the first line is
        // bound.
        until(() -> newestChatLine() != null && newestChatLine().getText().toString().equals(text));
    }

    private PushSuggestionTextView chatBox() {
        return activity.findViewById(R.id.chatMessageBox);
    }

    @Test
    public void connectsAndChatsBothWays() throws Exception {
        // only premium users send their own on-join message
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("message_to_send_on_join", "my own words").commit();
        // The preference set above is ignored for this non-premium account, so the server first
        // receives the default "Hello!".
        connect();
        assertEquals("Local", activity.getTitle().toString());
        assertEquals("chat:Hello!", server.await("chat:", 5000));
        // The automatic "/spawn" follows the join message, and the server's answer to it is the
        // unknown-command line awaited next.
        assertEquals("chat:/spawn", server.await("chat:", 5000));
        untilChatShows("The server knows no such command");
        FrameLayout adFrame = activity.findViewById(R.id.adFrame);
        // A non-premium user gets an AdView as the first child of the ad frame.
        assertTrue(adFrame.getChildAt(0) instanceof AdView);

        server.sendChat("{\"translate\":\"chat.type.text\",\"with\":[\"Alex\",{\"text\":\"hi\",\"color\":\"yellow\"}]}");
        // The translate key and its two arguments render as "<Alex> hi".
        untilChatShows("<Alex> hi");
        Spanned line = (Spanned) newestChatLine().getText();
        // In "<Alex> hi", index 7 is the "h", so the range 7..8 covers only the first letter of
        // the yellow part.
        ForegroundColorSpan[] spans = line.getSpans(7, 8, ForegroundColorSpan.class);
        String yellow = PickaxeApplication.getComponent().getPreferenceManager().getPalettePreferences()
                .getGlobalChatTheme().getColor(ChatColor.YELLOW);
        // Several spans can cover that letter; the last one returned must carry the palette's
        // yellow, parsed from its colour string.
        assertEquals(Color.parseColor(yellow), spans[spans.length - 1].getForegroundColor());

        server.sendActionBar(GameServer.text("42 gold"));
        TextView actionBar = activity.findViewById(R.id.minecraftActionbar);
        until(() -> actionBar.getText().toString().equals("42 gold"));

        chatBox().setText("good day");
        // The send action posts the box's text as chat, and the next checks show it reaches the
        // server and the box is emptied.
        chatBox().onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("chat:good day", server.await("chat:", 5000));
        assertEquals("", chatBox().getText().toString());
        // The own line appears only once the server sends it back as chat.
        untilChatShows("<Steve> good day");
    }

    @Test
    public void tabCompleteOffersTheServersSuggestionsAndRecentCommands() throws Exception {
        connect();
        // The box is focused so that its suggestion list is active when the text changes below.
        chatBox().requestFocus();
        chatBox().setText("/list");
        activity.findViewById(R.id.sendChatButton).performClick();
        assertEquals("chat:/list", server.await("chat:/list", 5000));
        chatBox().setText("/l");
        // Typing "/l" makes the adapter offer the command sent just before as its first
        // suggestion.
        assertEquals("/list", chatBox().getAdapter().getItem(0));

        // Alex is added so the server has a name to return for the partial "/msg Al".
        server.addPlayer("Alex");
        chatBox().setText("/msg Al");
        activity.findViewById(R.id.tabAutoCompleteButton).performClick();
        // The tab button sends the whole box text as a tabcomplete request.
        assertEquals("tabcomplete:/msg Al", server.await("tabcomplete:", 5000));
        // The count is polled because the server's answer arrives asynchronously and replaces the
        // earlier suggestions.
        until(() -> chatBox().getAdapter().getCount() == 1);
        assertEquals("Alex", chatBox().getAdapter().getItem(0));
    }

    @Test
    public void deathThenRespawn() throws Exception {
        connect();
        // Zero health makes the activity show a death dialog, which appears on the main thread
        // after the packet is read.
        server.setHealth(0);
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog death = (AlertDialog) ShadowDialog.getLatestDialog();
        death.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is idled so work posted by the click runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("respawn:Steve", server.await("respawn:", 5000));
        assertFalse(death.isShowing());
    }

    @Test
    public void kickShowsTheReasonAndReturnsHome() throws Exception {
        connect();
        server.kick("Closed for repairs");
        // The kick ends in a start of the home screen, so the test waits for that start before
        // reading the toast.
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("Closed for repairs", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private List<String> shownPlayers() {
        // Only rows the RecyclerView has laid out are read, which is enough for the few players
        // used here.
        RecyclerView grid = activity.findViewById(R.id.playersRecyclerView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.usernameTextView)).getText().toString());
        }
        return names;
    }

    @Test
    public void playerListFollowsAddsAndRemoves() throws Exception {
        connect();
        // The players menu item moves the pager to page 1.
        shadowOf(activity).clickMenuItem(R.id.action_players);
        ViewPager pager = activity.findViewById(R.id.connectionScreenViewPager);
        assertEquals(1, pager.getCurrentItem());
        // The team prefix carries a formatting code before "[Mod] ", and the row is expected to
        // show only the text after it.
        server.addTeam("mods", "\u00a7c[Mod] ", "bob");
        server.addPlayer("bob");
        server.addPlayer("Alex");
        // sorted by the names as shown: bob's team prefix puts him last
        until(() -> shownPlayers().equals(List.of("Alex", "Steve", "[Mod] bob")));

        RecyclerView grid = activity.findViewById(R.id.playersRecyclerView);
        // Row 0 is Alex; a drawable on its face icon shows the face was set.
        assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.faceIcon)).getDrawable());
        // Tapping a player switches back to the chat page and inserts the name followed by a
        // space.
        grid.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Alex ", chatBox().getText().toString());

        // A long press on row 2, bob, opens a popup of commands aimed at that player.
        grid.getChildAt(2).performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("/ban bob", popup.getMenu().getItem(2).getTitle().toString());
        // Item 1 is picked through the popup's listener, and its command is appended after the
        // text already in the box.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Alex /kick bob", chatBox().getText().toString());
        // a backspace inside the inserted name takes the whole name
        chatBox().getText().delete(3, 4);
        // Deleting index 3, the "x" of "Alex", removes all four letters of the name, while the
        // space typed after it stays.
        assertEquals(" /kick bob", chatBox().getText().toString());

        server.removePlayer("bob");
        until(() -> shownPlayers().equals(List.of("Alex", "Steve")));
    }

    /** 1.13+ sends a team's prefix as chat JSON, through another packet reader: the row shows its text. */
    @Test
    public void teamPrefixInChatJsonOnNewerServers() throws Exception {
        // The first server is closed before a new one starts with the other protocol argument,
        // which pairs with the version set on the next line.
        server.close();
        server = new GameServer(0, 578, false, false).start();
        version = ProtocolVersion.FIFTEEN_TWO;
        connect();
        // Waiting for the newer server's answer to "/spawn" ensures the session is fully running
        // before the players page opens.
        untilChatShows("No such command, or it is not complete");
        shadowOf(activity).clickMenuItem(R.id.action_players);
        // The prefix here is a JSON text component with a colour, and the row is expected to show
        // its plain text.
        server.addTeam("mods", "{\"text\":\"[Mod] \",\"color\":\"red\"}", "bob");
        server.addPlayer("bob");
        until(() -> shownPlayers().equals(List.of("[Mod] bob", "Steve")));
    }

    /** Presses at the start of the text and releases after holdMs, moveY pixels lower. */
    private static void press(TextView view, long holdMs, int moveY) throws InterruptedException {
        // One base time serves both events so that the release is stamped exactly holdMs after the
        // press.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 12, 5, 0));
        // A real sleep also lets that much wall-clock time pass between the two events.
        Thread.sleep(holdMs);
        // The release is at the same x, moveY pixels below the press point.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + holdMs, MotionEvent.ACTION_UP, 12, 5 + moveY, 0));
        // Idling runs any dialog or click work the gesture posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void linkInChatAsksThenCopiesOrOpens() throws Exception {
        connect();
        // the answer to the automatic /spawn comes first, so that no later line takes the link's place
        assertEquals("chat:/spawn", server.await("chat:/spawn", 5000));
        untilChatShows("The server knows no such command");
        // The line's whole text "site" carries an open_url click event.
        server.sendChat("{\"text\":\"site\",\"clickEvent\":{\"action\":\"open_url\",\"value\":\"http://example.com\"}}");
        untilChatShows("site");
        // a press dragged away before its late release sends nothing
        press(newestChatLine(), 1100, 60);
        // No dialog exists after a drag of 60 pixels, even though the press was held long enough.
        assertNull(ShadowDialog.getLatestDialog());
        // a hold of a second or more sends the click action
        press(newestChatLine(), 1100, 0);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Open this link?\nhttp://example.com", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        // The neutral button copies the URL, which the clipboard check confirms.
        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A press with no hold and no move also ends in a dialog, and its positive button starts a
        // VIEW intent for the URL.
        press(newestChatLine(), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://example.com", browser.getDataString());
    }

    @Test
    public void backQuitsTheServerWithAToast() throws Exception {
        connect();
        // Back finishes the activity, shows a toast naming the server and closes the connection.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals("Disconnected from Local", ShadowToast.getTextOfLatestToast());
        assertEquals("closed:Steve", server.await("closed:", 5000));
    }

    @Test
    public void losingTheNetworkDisconnectsToHome() throws Exception {
        connect();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the activity's connectivity check sees no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The broadcast is sent by hand because the shadow does not announce the change itself.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The disconnect is handled asynchronously, so the test waits for the start of the home
        // screen.
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeShowsChatAndPlayersSideBySide() throws Exception {
        // The "land" qualifier loads the landscape layout, which holds both fragments at once.
        connect();
        View chatPane = activity.findViewById(R.id.chat_fragment);
        View playerPane = activity.findViewById(R.id.player_list_fragment);
        assertNotNull(chatPane.findViewById(R.id.chatRecyclerView));
        assertNotNull(playerPane.findViewById(R.id.playersRecyclerView));
        // The chat pane ends at or before the start of the players pane, and both share a top
        // edge.
        assertTrue(chatPane.getRight() <= playerPane.getLeft());
        assertEquals(chatPane.getTop(), playerPane.getTop());

        // a recreation keeps one of each
        activity = controller.recreate().get();
        // Fragment class names are collected in the manager's order.
        List<String> fragments = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            fragments.add(fragment.getClass().getSimpleName());
        }
        // Exactly two names means the recreated activity reused the restored fragments instead of
        // adding second copies.
        assertEquals(List.of("OnlinePlayerListFragment", "ChatFragment"), fragments);
    }
}
