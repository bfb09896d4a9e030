/*
 * Stands in for the app around the core connection. It builds a MinecraftConnection with a fixed
 * name, picks the protocol for the requested version and gives that protocol a cipher stream. It
 * listens as both game and connection listener and turns each reported event into a "kind:detail"
 * string in a shared list. Tests call await, which takes out the earliest matching string or waits
 * on the list's monitor until event() adds one. The login-success and join callbacks also move the
 * connection's login phase forward.
 */
package com.welviro.core.networking;

import com.welviro.core.GameListener;
import com.welviro.core.StatusPinger;
import com.welviro.core.crypto.AesCipherStream;
import com.welviro.core.events.ExceptionDisconnectEvent;
import com.welviro.core.events.in.LoginPhaseEvent;
import com.welviro.core.events.in.ServerInitiatedDisconnectEvent;
import com.welviro.core.events.in.chat.ChatReceivedEvent;
import com.welviro.core.events.in.tabList.ListAddPlayerEvent;
import com.welviro.core.events.in.tabList.ListEvent;
import com.welviro.core.events.in.tabList.ListRemovePlayerEvent;
import com.welviro.core.events.out.SelfDisconnectEvent;
import com.welviro.core.model.Address;
import com.welviro.core.model.ProtocolVersion;
import com.welviro.core.model.UserProfile;
import com.welviro.core.model.chat.Language;
import com.welviro.core.model.server.StatusResponse;
import com.welviro.core.protocols.base.BaseProtocol;
import com.welviro.core.protocols.base.clientbound.login.InDisconnect;
import com.welviro.core.protocols.base.clientbound.login.InLoginSuccess;
import com.welviro.core.protocols.base.clientbound.play.InChatMessage;
import com.welviro.core.protocols.base.clientbound.play.InDisplayScore;
import com.welviro.core.protocols.base.clientbound.play.InJoinGame;
import com.welviro.core.protocols.base.clientbound.play.InPlayerListItem;
import com.welviro.core.protocols.base.clientbound.play.InPluginMessage;
import com.welviro.core.protocols.base.clientbound.play.InScoreboard;
import com.welviro.core.protocols.base.clientbound.play.InTabComplete;
import com.welviro.core.protocols.base.clientbound.play.InTeams;
import com.welviro.core.protocols.base.clientbound.play.InUpdateHealth;
import com.welviro.core.protocols.base.clientbound.play.InUpdateScore;
import com.welviro.core.protocols.game.GameProtocol;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Drives the core as the app's ChatConnection and MinecraftClient do, and records what the app
 * would be told, as "kind:detail" strings.
 */
final class TestClient implements GameListener, ConnectionListener, AutoCloseable {
    static final String HOST = InetAddress.getLoopbackAddress().getHostName();
    static final String NAME = "Tester";

    /**
     * Package-visible so that tests can check running() after the server drops the connection.
     */
    final MinecraftConnection connection;
    /**
     * Guarded by its own monitor. Listener callbacks add to it, and await reads it from the test
     * thread.
     */
    private final List<String> events = new ArrayList<>();

    TestClient(int port, ProtocolVersion version) {
        connection = new MinecraftConnection(new Address(HOST, port), new UserProfile(NAME), UUID.randomUUID(), this);
        // The brand string and the locale passed here are what the server later records in its
        // plugin and settings events.
        connection.setProtocol(version.getProtocol(connection, this, "welviro_android_106", "en_US"));
        ((GameProtocol) protocol()).setCipher(new AesCipherStream());
    }

    static StatusResponse ping(int port) {
        return new StatusPinger(new Address(HOST, port), ProtocolVersion.AUTOMATIC, new Language()).ping();
    }

    BaseProtocol protocol() {
        return connection.getProtocol();
    }

    /**
     * Returns this so that construction and start can be chained. Protocol settings have to be
     * made before this call.
     */
    TestClient start() {
        connection.start();
        return this;
    }

    @Override
    public void close() {
        // Closing is a user-started disconnect, which the server records as "closed:" with the
        // player name.
        connection.initiateUserDisconnect(new SelfDisconnectEvent());
    }

    private void event(String event) {
        synchronized (events) {
            events.add(event);
            // Wakes every waiting await so that each one can rescan for its prefix.
            events.notifyAll();
        }
    }

    /**
     * Uses the five-second default timeout.
     */
    String await(String prefix) throws InterruptedException {
        return await(prefix, 5000);
    }

    /** Removes and returns the first event starting with prefix, waiting up to timeoutMs; null if none came. */
    String await(String prefix, long timeoutMs) throws InterruptedException {
        // The deadline is fixed once, so wakeups for unrelated events do not extend the total
        // wait.
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (events) {
            while (true) {
                // Scans from the oldest event. Removing the match lets repeated awaits on the same
                // prefix, such as "phase:", return events one by one in order.
                for (Iterator<String> it = events.iterator(); it.hasNext(); ) {
                    String event = it.next();
                    if (event.startsWith(prefix)) {
                        it.remove();
                        return event;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                // Waits only for the time left, releasing the lock so that event() can add and
                // notify.
                events.wait(left);
            }
        }
    }

    @Override
    public void onDisconnectErrorEvent(ExceptionDisconnectEvent event) {
        // Only the simple class name is kept, for example "error:EOFException".
        event("error:" + event.getException().getClass().getSimpleName());
    }

    @Override
    public void onLoginPhase(LoginPhaseEvent event) {
        event("phase:" + event.getPhase());
    }

    @Override
    public void onServerInitiatedDisconnect(ServerInitiatedDisconnectEvent event) {
        event("kicked:" + event.getMessage().getChat().getText());
    }

    @Override
    public void onInLoginSuccess(InLoginSuccess packet) {
        // Login success moves the phase to SUCCESS, which the login test expects right after
        // CONNECTING_TO_SERVER.
        connection.changeLoginPhase(LoginPhase.SUCCESS);
    }

    @Override
    public void onInJoinGame(InJoinGame packet) {
        // Joining moves the phase to CONNECTED before the join itself is recorded.
        connection.changeLoginPhase(LoginPhase.CONNECTED);
        event("joined:gamemode " + packet.getGamemode());
    }

    @Override
    public void onInChatMessage(InChatMessage packet) {
        ChatReceivedEvent chat = new ChatReceivedEvent(packet, new Language());
        // Records the chat type and the plain text, with all styling dropped.
        event("chat:" + chat.getType() + ":" + chat.getMessage().getChat().getText());
    }

    @Override
    public void onInDisconnect(InDisconnect packet) {
        // Passes the kick reason to the connection. The "kicked:" event is recorded in
        // onServerInitiatedDisconnect, not here.
        connection.initiateServerSidedDisconnect(packet.getReason(), new Language());
    }

    @Override
    public void onInTabComplete(InTabComplete packet) {
        event("tabcomplete:" + String.join(",", packet.getMatches()));
    }

    @Override
    public void onInPlayerListItem(InPlayerListItem packet) {
        for (ListEvent e : packet.getEvents()) {
            if (e instanceof ListAddPlayerEvent) {
                event("list-add:" + ((ListAddPlayerEvent) e).getPlayer().getName());
            } else if (e instanceof ListRemovePlayerEvent) {
                // Removed players are recorded by alias, which the player-list test compares with
                // the dashless offline UUID.
                event("list-remove:" + ((ListRemovePlayerEvent) e).getPlayer().getAlias());
            }
        }
    }

    @Override
    public void onInUpdateHealth(InUpdateHealth packet) {
        // Every health update records either "dead" or "alive", so the respawn test can wait for
        // each state.
        event(packet.isDead() ? "dead" : "alive");
    }

    @Override
    public void doJoinServerMojangAPI(UserProfile profile, String serverHash) {
        // Records the server hash instead of contacting any session service.
        event("session:" + serverHash);
    }

    /**
     * Score, team, display, scoreboard and plugin packets are accepted and ignored, so they add no
     * events.
     */
    @Override
    public void onInUpdateScore(InUpdateScore packet) {
    }

    @Override
    public void onInTeams(InTeams packet) {
    }

    @Override
    public void onInDisplayScoreboard(InDisplayScore packet) {
    }

    @Override
    public void onInScoreboard(InScoreboard packet) {
    }

    @Override
    public void onInPluginMessage(InPluginMessage packet) {
    }
}
