/*
 * Runs a game chat session on top of MinecraftConnection. prepareProtocol builds the protocol
 * object and hands it gameListener, which receives decoded server packets and forwards them to the
 * app-wide client, its scoreboard and the login phase. The handle* and set* methods send outgoing
 * actions through getProtocol(), so prepareProtocol must run before any of them. The join message
 * and spawn flag are read only when the join packet arrives, so they must be set before that.
 */
package com.welviro.android.networking.socket.connection;

import android.util.Log;

import com.welviro.android.application.PickaxeApplication;
import com.welviro.android.eventBus.ThreadedBus;
import com.welviro.android.models.client.MinecraftClient;
import com.welviro.android.models.resources.LanguageManager;
import com.welviro.android.models.rest.request.JoinServerRequest;
import com.welviro.android.networking.http.mojang.session.MojangSessionAPI;
import com.welviro.android.util.StringUtils;
import com.welviro.core.GameListener;
import com.welviro.core.events.in.AutoCompleteReceivedEvent;
import com.welviro.core.events.in.ServerJoinedSuccessfullyEvent;
import com.welviro.core.events.in.chat.ChatReceivedEvent;
import com.welviro.core.events.out.RespawnEvent;
import com.welviro.core.events.out.SelfDisconnectEvent;
import com.welviro.core.events.out.SendAutoCompleteEvent;
import com.welviro.core.events.out.SendChatMessageEvent;
import com.welviro.core.model.Address;
import com.welviro.core.model.ProtocolVersion;
import com.welviro.core.model.ScoreboardManager;
import com.welviro.core.model.ScoreboardObjective;
import com.welviro.core.model.ScoreboardTeam;
import com.welviro.core.model.UserProfile;
import com.welviro.core.model.server.status.ModEntry;
import com.welviro.core.networking.ConnectionListener;
import com.welviro.core.networking.LoginPhase;
import com.welviro.core.networking.MinecraftConnection;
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

import timber.log.Timber;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class ChatConnection extends MinecraftConnection {

    /**
     * Set by PickaxeApplication.getComponent().inject(this) in the constructor after super(...)
     * returns, so they are still null while the superclass constructor runs.
     */
    protected ThreadedBus threadedBus;
    protected MojangSessionAPI mojSessionService;
    protected LanguageManager languageManager;

    /**
     * Passed unchanged to version.getProtocol in prepareProtocol.
     */
    static final String VERSION_TAG = "welviro_android_106";
    /**
     * Read only in onInJoinGame; null or empty means no message is sent.
     */
    private String onJoinMessage;
    private boolean shouldSpawnCommandOnJoin;
    /**
     * Handed to the protocol in prepareProtocol; its callbacks share the client, protocol and
     * login phase of this connection.
     */
    GameListener gameListener = new GameListener() {

        @Override
        public void doJoinServerMojangAPI(UserProfile profile, String serverId) {
            Timber.i("MOJANG SESSION SERVICE : DOJOIN SERVER MOJ");
            JoinServerRequest joinServerRequest = new JoinServerRequest(profile.getAccessToken(), profile.getUuid(), serverId);
            try {
                Log.e("MOJANG SESSION SERVICE","STATUS CODE: " + mojSessionService.joinServer(joinServerRequest).execute().code());
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        // Begin specific listener methods
        @Override
        public void onInChatMessage(InChatMessage packet) {
            // Wraps the packet with the default language so the client can render it in that
            // language.
            ChatReceivedEvent e = new ChatReceivedEvent(packet, languageManager.getDefaultLanguage());
            getClient().receiveChatMessage(e);
        }

        @Override
        public void onInDisconnect(InDisconnect packet) {
            // Hands the server's reason and the default language to the superclass disconnect
            // path.
            initiateServerSidedDisconnect(packet.getReason(), languageManager.getDefaultLanguage());
        }

        @Override
        public void onInDisplayScoreboard(InDisplayScore packet) {
            Timber.d("Display %s at  position %s", packet.getObjectiveName(), packet.getPosition());
        }

        @Override
        public void onInJoinGame(InJoinGame packet) {
            // The client is told about the join before the phase becomes CONNECTED.
            ServerJoinedSuccessfullyEvent e = new ServerJoinedSuccessfullyEvent(packet);
            getClient().serverJoined(e);
            // We've joined! Change login phase
            changeLoginPhase(LoginPhase.CONNECTED);

            // Sent only when the message is neither null nor empty.
            if(!StringUtils.isNullOrEmpty(getOnJoinMessage())) {
                getProtocol().sendChatMessage(getOnJoinMessage());
            }

            if(isShouldSpawnCommandOnJoin()) {
                // The delay argument is 1600. The unit is whatever sendDelayed uses.
                getProtocol().sendDelayed("/spawn", 1600);
            }
            Timber.d("Successfully joined game!");
        }

        // Marks the login as SUCCESS. onInJoinGame later moves the phase on to CONNECTED.
        @Override
        public void onInLoginSuccess(InLoginSuccess packet) {
            // We've logged in! Change login phase
            changeLoginPhase(LoginPhase.SUCCESS);
            Timber.d("Successfully connected!");
        }

        @Override
        public void onInPlayerListItem(InPlayerListItem playerListItemPacket) {
            getClient().processListEvents(playerListItemPacket.getEvents());
        }

        @Override
        public void onInScoreboard(InScoreboard packet) {
            // Only mode 0, which adds a new objective, is applied. Packets with any other mode are
            // dropped without a log.
            if (packet.getMode() == 0) {
                Timber.d("Added objective: %s", packet.getMode());
                getClient().getScoreboardManager().addObjective(ScoreboardObjective.fromPacket(packet));
            }
        }


        @Override
        public void onInTabComplete(InTabComplete packet) {
            AutoCompleteReceivedEvent e = new AutoCompleteReceivedEvent(packet.getMatches());
            getClient().receiveAutoComplete(e);
        }

        @Override
        public void onInTeams(InTeams packet) {
            ScoreboardManager scoreboardManager = getClient().getScoreboardManager();
            // The mode picks the team operation. Unknown values are only logged.
            switch (packet.getMode()) {
                case 0: { // Team creation
                    packet.createTeam(getClient().getScoreboardManager());
                    break;
                }
                case 1: { // Team removal
                    getClient().getScoreboardManager().removeTeam(packet.getName());
                    break;
                }
                case 2: { // Team info update
                    ScoreboardTeam team = getClient().getScoreboardManager().getTeam(packet.getName());
                    // An update for a team name that is not registered is ignored.
                    if (team != null) {
                        packet.updateTeam(team); 
                    }
                    break;
                }
                case 3: { // Add members
                    // getTeam can return null for an unknown name, as case 2 checks. Here that
                    // null is passed to addPlayers as it is, and removePlayers in case 4 gets it
                    // the same way.
                    ScoreboardTeam team = getClient().getScoreboardManager().getTeam(packet.getName());
                    scoreboardManager.addPlayers(packet.getPlayers(), team);
                    break;
                }
                case 4: { // Remove members
                    ScoreboardTeam team = getClient().getScoreboardManager().getTeam(packet.getName());
                    scoreboardManager.removePlayers(packet.getPlayers(), team);
                    break;
                }
                default: {
                    Timber.d("Team packet recieved");
                    break;
                }
            }
        }

        @Override
        public void onInUpdateHealth(InUpdateHealth packet) {
            // Copies the packet's dead state onto the shared client on every health update.
            getClient().setDead(packet.isDead());
        }

        @Override
        public void onInUpdateScore(InUpdateScore packet) {
            Timber.d("%s in %s has %s points", packet.getEntityName(), packet.getObjectiveName(), packet.getValue());
        }

        // Required by GameListener; the packet is dropped.
        @Override
        public void onInPluginMessage(InPluginMessage packet) {
            // Plugin messages are ignored
        }
    };


    public ChatConnection(Address address, UserProfile profile, UUID clientToken, ConnectionListener callback) {
        super(address, profile, clientToken, callback);
        PickaxeApplication.getComponent().inject(this);
    }

    /**
     * Every ChatConnection returns the same application-level client, so their events all land on
     * one shared client.
     */
    public MinecraftClient getClient() {
        return PickaxeApplication.getClient();
    }

    public String getOnJoinMessage() {
        return onJoinMessage;
    }


    /**
     * Sends the event's text as a tab-complete request. The matches come back through
     * onInTabComplete.
     */
    public void handleAutoCompleteRequest(SendAutoCompleteEvent e) {
        getProtocol().sendTabComplete(e.getText());
    }

    public void handleOutgoingChat(SendChatMessageEvent e) {
        getProtocol().sendChatMessage(e.getMessage());
    }

    /**
     * A respawn is carried out by calling the protocol's tick(); no field of the event is read.
     */
    public void handleRespawn(RespawnEvent e) {
        getProtocol().tick();
    }

    public void handleSelfDisconnect(SelfDisconnectEvent e) {
        initiateUserDisconnect(e);
    }

    public boolean isShouldSpawnCommandOnJoin() {
        return shouldSpawnCommandOnJoin;
    }

    // Utility methods
    public void prepareProtocol(ProtocolVersion version, Locale systemLocale) {
        // Creates the protocol for the chosen version from this connection, gameListener,
        // VERSION_TAG and the locale's toString() form, for example Locale.US gives "en_US". This
        // must run before any method that calls getProtocol().
        Timber.d("prepareProtocol as %s", version.getSerializedName());
        setProtocol(version.getProtocol(this, gameListener, VERSION_TAG, systemLocale.toString()));
    }

    /**
     * Sends the list to the server at once through the protocol; nothing is stored on this object.
     */
    public void setMods(List<ModEntry> mods) {
        getProtocol().sendModList(mods);
    }

    public void setOnJoinMessage(String onJoinMessage) {
        this.onJoinMessage = onJoinMessage;
    }

    public void setShouldSpawnCommandOnJoin(boolean shouldSpawnCommandOnJoin) {
        this.shouldSpawnCommandOnJoin = shouldSpawnCommandOnJoin;
    }

    public ThreadedBus getThreadedBus() {
        return threadedBus;
    }

}
