/*
 * Drives the servers tab of MainActivity against a GameServer on loopback and the web services
 * used by WebServicesTestCase. Each test gets a fresh server with a green message of the day and a
 * 64 px PNG favicon. Tests save server entries first and only then start the home screen, because
 * the list reads them when it builds. Row helpers read the view holder at position 0, and pick()
 * drives the row's long-press menu. Row text is polled with until, since pings and the
 * service-status fetch complete off the main thread.
 */
package com.welviro.android.fragments;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pickaxe.android.R;
import com.welviro.android.WebServicesTestCase;
import com.welviro.android.adapters.ServerListRecyclerAdapter;
import com.welviro.android.activities.AddServerActivity;
import com.welviro.android.activities.MainActivity;
import com.welviro.android.application.PickaxeApplication;
import com.welviro.android.application.component.AppComponent;
import com.welviro.android.models.servers.MinecraftServers;
import com.welviro.core.model.ProtocolVersion;
import com.welviro.core.model.chat.ChatColor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Base64;

import javax.imageio.ImageIO;

import app.ui.holders.ServerHolder;

import stubs.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The servers tab of the home screen, against the stand-in game server and web services on loopback. */
public class ServerListFragmentTest extends WebServicesTestCase {
    private GameServer server;
    private MainActivity activity;

    @Before
    public void startServer() throws Exception {
        server = new GameServer(0, 340, false, false).start();
        // The leading formatting code is expected to turn into a green span over "Welcome" rather
        // than visible characters.
        server.motd = "§aWelcome";
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An all-black 64 by 64 image is enough; only the shown bitmap's size is checked.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", png);
        server.favicon = "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray());
    }

    @After
    public void stopServer() {
        server.close();
    }

    /** Saves a server as AddServerActivity does, before the home screen starts. */
    private static void save(String name, String address) throws Exception {
        // Entries use the AUTOMATIC protocol version, so the list's status ping alone decides what
        // is shown.
        new MinecraftServers(PickaxeApplication.getComponent().getUserData()).addServer(name, address, ProtocolVersion.AUTOMATIC);
    }

    private void startHome() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling after setup runs the adapter and status work posted during start-up.
        shadowOf(Looper.getMainLooper()).idle();
    }


    private View row() {
        RecyclerView list = activity.findViewById(R.id.serverRecyclerView);
        // This throws if row 0 is not laid out, so it is used only after startHome().
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private String text(int id) {
        return ((TextView) row().findViewById(id)).getText().toString();
    }

    private boolean ringShows() {
        return row().findViewById(R.id.status_ring).getVisibility() == View.VISIBLE;
    }

    /** Long-presses the first row and picks the popup menu's item with that title. */
    private void pick(String title) {
        row().performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The loop does not stop at a match, so every item with that title is performed.
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (popup.getMenu().getItem(i).getTitle().toString().equals(title)) {
                popup.getMenu().performIdentifierAction(popup.getMenu().getItem(i).getItemId(), 0);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listShowsEachServersLiveStatusAndPullToRefreshPollsAgain() throws Exception {
        save("Local", "127.0.0.1:" + server.getPort());
        startHome();
        // "0/20 online" marks a completed ping, since the server has no players yet.
        until(() -> text(R.id.playerInfo).equals("0/20 online"));

        assertEquals("Local", text(R.id.serverNameTextView));
        TextView description = row().findViewById(R.id.description_line);
        assertEquals("Welcome", description.getText().toString());
        String green = PickaxeApplication.getComponent().getPreferenceManager().getPalettePreferences()
                .getGlobalChatTheme().getColor(ChatColor.GREEN);
        // The span over indexes 0 to 7 covers all seven letters of "Welcome".
        ForegroundColorSpan colour = ((Spanned) description.getText()).getSpans(0, 7, ForegroundColorSpan.class)[0];
        assertEquals(Color.parseColor(green), colour.getForegroundColor());
        BitmapDrawable icon = (BitmapDrawable) ((ImageView) row().findViewById(R.id.server_icon)).getDrawable();
        // The 64 px favicon is shown as a 128 px wide bitmap.
        assertEquals(128, icon.getBitmap().getWidth());
        assertFalse(ringShows());
        // The server records one "status" event per ping it answers.
        assertNotNull(server.await("status", 1000));

        // A completed pull shows the spinner and calls the layout's listener, which the fragment set.
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefreshLayout);
        swipe.setRefreshing(true);
        // setRefreshing(true) does not call the listener, so the private field is read by
        // reflection and its onRefresh() is called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The fragment turns the spinner off at once, and the second "status" event shows a new
        // ping was sent.
        assertFalse(swipe.isRefreshing());
        assertNotNull(server.await("status", 5000));
    }

    @Test
    public void withNoServersThePlaceholderShowsAndOpensTheAddScreen() {
        startHome();
        ViewFlipper flipper = activity.findViewById(R.id.emptyRecyclerViewFlipper);
        View placeholder = flipper.getCurrentView();
        // With no saved servers the flipper's current view is the add-server placeholder.
        assertEquals(R.id.addServerItem, placeholder.getId());
        assertTrue(placeholder.isShown());

        placeholder.performClick();
        assertEquals(AddServerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedPingShowsLoadingThenTheError() throws Exception {
        // The socket listens but never answers, so the ping stays pending.
        ServerSocket silent = new ServerSocket(0);
        save("Silent", "127.0.0.1:" + silent.getLocalPort());
        startHome();
        assertEquals("Loading…", text(R.id.description_line));
        assertEquals("-/-", text(R.id.playerInfo));
        // While the ping is pending the row shows "Loading…", "-/-" and the status ring.
        assertTrue(ringShows());

        // Closing the socket makes the pending ping fail, and the row switches to the error text
        // without the ring.
        silent.close();
        until(() -> text(R.id.playerInfo).equals("The server status could not be read."));
        assertFalse(ringShows());
    }

    @Test
    public void aRowTakenForAnotherServerShowsThatServersText() throws Exception {
        ServerSocket silent = new ServerSocket(0);
        save("Local", "127.0.0.1:" + server.getPort());
        save("Silent", "127.0.0.1:" + silent.getLocalPort());
        startHome();
        until(() -> text(R.id.playerInfo).equals("0/20 online"));

        // the list binds a row, then takes it for another server before the first text is trimmed
        RecyclerView list = activity.findViewById(R.id.serverRecyclerView);
        // One holder is bound to position 0 and then to position 1 straight away.
        ServerHolder holder = (ServerHolder) list.findViewHolderForAdapterPosition(0);
        ((ServerListRecyclerAdapter) list.getAdapter()).onBindViewHolder(holder, 0);
        ((ServerListRecyclerAdapter) list.getAdapter()).onBindViewHolder(holder, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the holder shows Silent's pending text, not Local's description from the
        // first bind.
        assertEquals("Loading…", holder.getDescriptionText().getText().toString());
        silent.close();
    }

    @Test
    public void redServiceStatusShowsTheCardTintedRed() throws Exception {
        // Only the auth server's status is set, and "red" is expected to show the warning card
        // with a red tint.
        services.setStatus("authserver.mojang.com", "red");
        startHome();
        View card = activity.findViewById(R.id.warningCard);
        until(() -> card.getVisibility() == View.VISIBLE);
        assertEquals(ContextCompat.getColor(activity, R.color.warning_red),
                ImageViewCompat.getImageTintList(activity.findViewById(R.id.warningIcon)).getDefaultColor());
    }

    @Test
    public void greenServiceStatusHidesTheCard() throws Exception {
        services.setStatus("authserver.mojang.com", "green");
        startHome();
        AppComponent app = PickaxeApplication.getComponent();
        // The test waits until the cached status holds the green answer, so the hidden card
        // reflects the fetched status rather than the screen before any fetch.
        until(() -> app.getGson().toJson(app.getUserData().getCachedStatusResponse()).contains("green"));
        assertEquals(View.GONE, activity.findViewById(R.id.warningCard).getVisibility());
    }

    @Test
    public void rowMenuRefreshPollsThatServerAgain() throws Exception {
        save("Local", "127.0.0.1:" + server.getPort());
        startHome();
        until(() -> text(R.id.playerInfo).equals("0/20 online"));
        // The first ping's event is consumed so the next await sees only the refresh.
        assertNotNull(server.await("status", 1000));

        server.addPlayer("Alex");
        // After the refresh the new player appears in the row's count.
        pick("Refresh");
        until(() -> text(R.id.playerInfo).equals("1/20 online"));
        assertNotNull(server.await("status", 1000));
    }

    @Test
    public void rowMenuDeleteRemovesTheRowWithASnackbar() throws Exception {
        save("Local", "127.0.0.1:" + server.getPort());
        startHome();
        pick("Delete");

        // A new MinecraftServers reads the stored list, showing the deletion was saved and not
        // only removed from the adapter.
        assertEquals(0, new MinecraftServers(PickaxeApplication.getComponent().getUserData()).getServerList().size());
        ViewFlipper flipper = activity.findViewById(R.id.emptyRecyclerViewFlipper);
        assertEquals(R.id.addServerItem, flipper.getCurrentView().getId());
        // The snackbar is found by searching the window's views for its text.
        assertTrue(shows(activity.getWindow().getDecorView(), "Removed Local"));
    }

    private static boolean shows(View view, String text) {
        // A match returns whether that view is on screen; a hidden match returns false and the
        // search goes on among its siblings.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view.isShown();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }
}
