/*
 * Runs one chat-only game session: connect resolves the server address through the status
 * manager's SRV fallback, then finishConnect builds a ChatConnection, sets the protocol version,
 * mod list, cipher, join message and spawn flag, and starts it. Incoming traffic is routed in two
 * ways. Chat lines go to RxJava subjects, and type-2 lines go to the action-bar subject. Tab-list
 * changes update the PlayerList and are posted on the bus with the affected index. Outgoing chat,
 * autocomplete and respawn calls dereference chatConnection, so they need finishConnect to have
 * run; selfQuit alone checks for a missing connection.
 */
package com.welviro.android.models.client;

import com.welviro.android.application.PickaxeApplication;
import com.welviro.android.eventBus.ThreadedBus;
import com.welviro.android.listeners.MainThreadRunner;
import com.welviro.android.models.accounts.UserAccount;
import com.welviro.android.models.data.PlayerList;
import com.welviro.android.models.servers.MinecraftServer;
import com.welviro.android.networking.socket.connection.AndroidConnectionListener;
import com.welviro.android.networking.socket.connection.ChatConnection;
import com.welviro.core.crypto.AesCipherStream;
import com.welviro.core.events.MinecraftClientEvent;
import com.welviro.core.events.in.AutoCompleteReceivedEvent;
import com.welviro.core.events.in.DeadEvent;
import com.welviro.core.events.in.ServerInitiatedDisconnectEvent;
import com.welviro.core.events.in.ServerJoinedSuccessfullyEvent;
import com.welviro.core.events.in.chat.ActionBarEvent;
import com.welviro.core.events.in.chat.ChatReceivedEvent;
import com.welviro.core.events.in.tabList.ListAddPlayerEvent;
import com.welviro.core.events.in.tabList.ListEvent;
import com.welviro.core.events.in.tabList.ListRemovePlayerEvent;
import com.welviro.core.events.in.tabList.ListUpdateDisplayNameEvent;
import com.welviro.core.events.out.RespawnEvent;
import com.welviro.core.events.out.SelfDisconnectEvent;
import com.welviro.core.events.out.SendAutoCompleteEvent;
import com.welviro.core.events.out.SendChatMessageEvent;
import com.welviro.core.model.Address;
import com.welviro.core.model.OnlinePlayer;
import com.welviro.core.model.ProtocolVersion;
import com.welviro.core.model.ScoreboardManager;
import com.welviro.core.networking.LoginPhase;
import com.welviro.core.protocols.game.GameProtocol;

import timber.log.Timber;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.ReplaySubject;

import java.util.Locale;
import java.util.UUID;

public class MinecraftClient {

    /**
     * Size of the chat replay buffer, so a subscriber that arrives late still receives up to the
     * last 200 chat events.
     */
    private static final int LINES_OF_CHAT = 200;
    /**
     * A PublishSubject, so subscribers see only action-bar messages emitted after they subscribe,
     * unlike the replaying chat subject.
     */
    public PublishSubject<ActionBarEvent> actionBarSubject;
    public ReplaySubject<ChatReceivedEvent> chatSubject;
    /**
     * Protected so the members injector in this package can overwrite the bus the constructor
     * fetched from the application component.
     */
    protected ThreadedBus threadedBus;
    private String actionBar;
    private ChatConnection chatConnection;
    /**
     * Last reported death state; setDead compares against it so DeadEvent fires only on the change
     * into death.
     */
    private boolean dead;
    private boolean isActive;
    private MinecraftServer server;
    private PlayerList playerList;
    private ScoreboardManager scoreboardManager;

    public MinecraftClient() {
        this.actionBarSubject = PublishSubject.create();
        this.chatSubject = ReplaySubject.createWithSize(LINES_OF_CHAT);

        Timber.d("CREATING NEW CLIENT");
        threadedBus = PickaxeApplication.getComponent().getBus();
        playerList = new PlayerList();
        scoreboardManager = new ScoreboardManager();
    }

    /**
     * Error handler for the address lookup in connect: quits, which does nothing if no connection
     * exists yet, then logs the cause.
     */
    private void closeAndLog(Throwable e) {
        selfQuit();
        Timber.d(e);
    }

    /**
     * Tab-list, join, disconnect, autocomplete and death events all leave through this one call
     * with the same mode value.
     */
    private void dispatchMainEvent(final MinecraftClientEvent event) {
        getBus().postWithMode(event, 2);
    }

    private void finishConnect(final Address address, final UserAccount userAccount,
                               final UUID serverId, final String loginMessage,
                               final boolean clearCommand) {
        // The chosen version may be null, which the log below prints as "null".
        final ProtocolVersion protocolToConnect = server.getProtocolVersionToConnect();
        Timber.w("Has protocol version %s", protocolToConnect == null ? "null" : protocolToConnect);
        Timber.w("Has server protocol version %s", server.getServerProtocolVersion());

        final Locale locale = Locale.getDefault();
        chatConnection = new ChatConnection(address, userAccount.toUserProfile(), serverId, new AndroidConnectionListener(threadedBus));
        chatConnection.prepareProtocol(protocolToConnect,locale);

        // When the user left the version on AUTOMATIC, the version the server reported replaces
        // the one prepared above.
        if(server.getPickedProtocolVersion() == ProtocolVersion.AUTOMATIC) {
            chatConnection.getProtocol().setProtocolVersion(server.getServerProtocolVersion());
        }

        // The mod list is sent only when mod info and its list exist and the list has at least one
        // entry.
        if (server.getModInfo() != null && server.getModInfo().getModList() != null && server.getModInfo().getModList().size() > 0) {
            Timber.w("Setting mods: %s",server.getModInfo().getModList());
            chatConnection.getProtocol().sendModList(server.getModInfo().getModList());
        }

        Timber.d("Login message: %s", loginMessage);
        ((GameProtocol)chatConnection.getProtocol()).setCipher(new AesCipherStream());
        chatConnection.setOnJoinMessage(loginMessage);
        chatConnection.setShouldSpawnCommandOnJoin(clearCommand);
        // Started last, after every setting above has been applied.
        chatConnection.start();
    }

    private void killed() {
        dispatchMainEvent(new DeadEvent());
    }

    /**
     * Only a newly added player produces an event; a player equal to an existing entry is rejected
     * and nothing is posted. The event's action is set to the player's position, e.g. adding to a
     * list of 3 players posts index 3.
     */
    public synchronized void addPlayer(ListAddPlayerEvent event) {
        boolean success = playerList.add(event.getPlayer());
        int index = playerList.indexOf(event.getPlayer());
        Timber.d("List: Adding player: %1$s index: %2$s", event.getPlayer().getName(), index);
        if(success && index > -1) {
            event.setAction(index);
            dispatchMainEvent(event);
        }
    }

    public void connect(final MinecraftServer server,
                                     final UserAccount account,
                                     final UUID serverId,
                                     final String onJoinMessage,
                                     final boolean spawnOnJoin) {

        // Stored before the asynchronous lookup because finishConnect reads server when the
        // address arrives.
        this.server = server;
        PickaxeApplication.getComponent().getStatusManager()
                .getSrvHostnameFallback(server)
                .subscribe(address -> finishConnect(address, account, serverId, onJoinMessage, spawnOnJoin), e -> closeAndLog(e));
    }

    public synchronized void forceDisconnect(ServerInitiatedDisconnectEvent event) {
        dispatchMainEvent(event);
    }

    public ThreadedBus getBus() {
        return threadedBus;
    }

    /**
     * Needs finishConnect to have created chatConnection.
     */
    public LoginPhase getLoginPhase() {
        return chatConnection.getLoginPhase();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public synchronized boolean isActive() {
        return isActive;
    }

    public boolean isPlayerDead() {
        return dead;
    }

    /**
     * An empty batch schedules nothing; otherwise the whole batch is applied in order on the main
     * thread, skipping nulls and ignoring other ListEvent subtypes. The lock here covers only
     * scheduling; each add, remove or update takes the lock again when it runs.
     */
    public synchronized void processListEvents(final ListEvent[] events) {
        if(events.length > 0) {
            MainThreadRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    for(ListEvent computedEvent : events) {
                        if(computedEvent != null) {
                            if(computedEvent instanceof ListAddPlayerEvent) {
                                addPlayer((ListAddPlayerEvent)computedEvent);
                            } else if(computedEvent instanceof ListRemovePlayerEvent) {
                                removePlayer((ListRemovePlayerEvent)computedEvent);
                            } else if(computedEvent instanceof ListUpdateDisplayNameEvent) {
                                updatePlayerName((ListUpdateDisplayNameEvent) computedEvent);
                            }
                        }
                    }
                }
            });
        }
    }

    public void receiveAutoComplete(AutoCompleteReceivedEvent event) {
        Timber.d("Received Autocomplete");
        dispatchMainEvent(event);
    }

    /**
     * Action-bar lines are wrapped in ActionBarEvent and never reach the chat replay buffer.
     */
    public synchronized void receiveChatMessage(final ChatReceivedEvent chatMessageEvent) {
        // type 2 is the action bar position
        if(chatMessageEvent.getType() == 2) {
            actionBarSubject.onNext(new ActionBarEvent(chatMessageEvent));
        } else {
            chatSubject.onNext(chatMessageEvent);
        }
    }

    /**
     * The index is read before removal so the event carries the player's former position, e.g.
     * removing b from [a, b, c] posts index 1 and leaves [a, c]. An absent player produces no
     * event.
     */
    public synchronized void removePlayer(ListRemovePlayerEvent event) {
        Timber.d("List: Removing Player");
        int index = playerList.indexOf(event.getPlayer());
        if(index > -1 && index < playerList.size()) {
            event.setAction(index);
            playerList.remove(event.getPlayer());
            dispatchMainEvent(event);
        }
    }

    public synchronized void respawn() {
        chatConnection.handleRespawn(new RespawnEvent());
    }

    public synchronized void selfQuit() {
        if (chatConnection != null) {
            chatConnection.handleSelfDisconnect(new SelfDisconnectEvent());
        }
    }

    public synchronized void sendAutoComplete(String buffer) {
        chatConnection.handleAutoCompleteRequest(new SendAutoCompleteEvent(buffer));
    }

    public synchronized void sendChatMessage(String message) {
        chatConnection.handleOutgoingChat(new SendChatMessageEvent(message));
    }

    public synchronized void serverJoined(ServerJoinedSuccessfullyEvent event) {
        dispatchMainEvent(event);
    }

    /**
     * DeadEvent is posted only when the state goes from not dead to dead; repeated true calls and
     * any false call only store the value.
     */
    public void setDead(boolean dead) {
        if(this.dead != dead && dead) {
            killed();
        }
        this.dead = dead;
    }

    public synchronized void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    /**
     * Looks the player up by alias (UUID or username). The online flag is set from
     * isDisplayNameSet and the raw name from the display name, then the player's index is posted.
     * Unknown names change nothing.
     */
    public synchronized void updatePlayerName(ListUpdateDisplayNameEvent event) {
        String uuidOrUsername = event.getName();
        OnlinePlayer player = playerList.get(uuidOrUsername);
        if(player != null) {
            player.setOnline(event.isDisplayNameSet());
            player.setRawName(event.getDisplayName());
            int index = playerList.indexOf(uuidOrUsername);
            if(index > -1 && index < playerList.size()) {
                event.setAction(index);
                dispatchMainEvent(event);
            }
        }
    }
}
