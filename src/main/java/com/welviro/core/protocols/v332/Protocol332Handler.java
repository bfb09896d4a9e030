/*
 * Drives a client connection at protocol version 332: registerPackets gives outgoing classes their
 * ids, and dispatchPacket picks a decoder for each incoming id according to the connection state.
 * In LOGIN it handles disconnect, encryption, compression and login success, and login success
 * switches the state to PLAY. In PLAY most packets are decoded and passed to the listener, while
 * keep-alive and position packets are answered here. The first position packet triggers a one-time
 * burst of client packets, guarded by the awaiting-first-position flag.
 */
package com.welviro.core.protocols.v332;

import com.welviro.core.GameListener;
import com.welviro.core.networking.MinecraftConnection;
import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.protocols.ConnectionState;
import com.welviro.core.protocols.MCServerboundPacket;
import com.welviro.core.protocols.clientbound.login.DisconnectPacket;
import com.welviro.core.protocols.clientbound.login.LoginSuccessPacket;
import com.welviro.core.protocols.clientbound.play.DisplayScorePacket;
import com.welviro.core.protocols.clientbound.play.TabCompletePacket;
import com.welviro.core.protocols.serverbound.play.ChatMessagePacket;
import com.welviro.core.protocols.serverbound.misc.StatusRequestPacket;
import com.welviro.core.protocols.serverbound.misc.StatusPingPacket;
import com.welviro.core.protocols.play.PlayProtocolHandler;
import com.welviro.core.protocols.play.inbound.InPositionLook;
import com.welviro.core.protocols.play.inbound.InTeamsFull;
import com.welviro.core.protocols.play.serverbound.play.MainHandClientSettingsPacket;
import com.welviro.core.protocols.play.serverbound.play.TeleportConfirmPacket;
import com.welviro.core.protocols.play.serverbound.play.AssumeCommandTabCompletePacket;
import com.welviro.core.protocols.v47.clientbound.login.VarIntEncryptionRequest;
import com.welviro.core.protocols.v47.clientbound.play.PositionedChatMessagePacket;
import com.welviro.core.protocols.v47.clientbound.play.VarIntUpdateHealthPacket;
import com.welviro.core.protocols.v47.clientbound.play.PlayerListPacket;
import com.welviro.core.protocols.v47.clientbound.play.PluginMessagePacket;
import com.welviro.core.protocols.v47.clientbound.play.ScoreboardObjectivePacket;
import com.welviro.core.protocols.v47.clientbound.play.UpdateScorePacket;
import com.welviro.core.protocols.v47.clientbound.play.VarIntKeepAlivePacket;
import com.welviro.core.protocols.v47.serverbound.login.OutEncryptionResponsePacket;
import com.welviro.core.protocols.v47.serverbound.play.OutClientStatusPacket;
import com.welviro.core.protocols.v47.serverbound.play.OutPlayerPositionPacket;
import com.welviro.core.protocols.v47.serverbound.play.OutPluginMessagePacket;
import com.welviro.core.protocols.v47.serverbound.play.OutKeepAlivePacket;
import com.welviro.core.protocols.shared.clientbound.play.IntDimensionJoinGamePacket;
import com.welviro.core.util.Charsets;
import com.welviro.core.util.Log;

import java.io.IOException;

public class Protocol332Handler extends PlayProtocolHandler {
    public Protocol332Handler(MinecraftConnection minecraftConnection, String brand, String locale, GameListener gameListener) {
        super(minecraftConnection, brand, locale, gameListener);
        // Set once here; the ids used in registerPackets and dispatchPacket are the ones this
        // handler uses for that version.
        setProtocolVersion(332);
    }

    @Override
    public void handlePlayerPosition(InPositionLook inPositionLook) {
        // Applied before the first-position check, so the position packet queued below is built
        // after this update.
        applyPosition(inPositionLook);
        if (isAwaitingFirstPosition()) {
            Log.info("Recieved First Position Packet");
            // The flag is cleared before queuing, so every later position packet skips the burst
            // and only gets its teleport confirmation.
            setAwaitingFirstPosition(false);
            // Queued in this order: position, OutClientStatusPacket(0), the locale settings, then the
            // brand message as UTF-8 bytes.
            getConnection().queuePacket(new OutPlayerPositionPacket(getPlayerPosition(), true, false));
            getConnection().queuePacket(new OutClientStatusPacket(0));
            getConnection().queuePacket(new MainHandClientSettingsPacket(getLocale()));
            getConnection().queuePacket(new OutPluginMessagePacket("MC|Brand", getBrand().getBytes(Charsets.UTF_8)));
        }
        // Runs for every position packet, first or not, echoing that packet's teleport id; on the
        // first one it is queued after the brand message.
        getConnection().queuePacket(new TeleportConfirmPacket(inPositionLook.getTeleportId()));
    }

    @Override
    public void sendChatMessage(String str) {
        sendPacket(new ChatMessagePacket(str));
    }

    @Override
    public void tick() {
        // Each tick sends one OutClientStatusPacket with value 0.
        sendPacket(new OutClientStatusPacket(0));
    }

    @Override
    public void registerPackets() {
        // Ids repeat across classes: handshake, login start, teleport confirm and status request
        // all use 0, and encryption response and status ping both use 1.
        registerPacket(com.welviro.core.protocols.serverbound.handshake.HandshakePacket.class, 0);
        registerPacket(com.welviro.core.protocols.serverbound.login.LoginStartPacket.class, 0);
        registerPacket(OutEncryptionResponsePacket.class, 1);
        registerPacket(TeleportConfirmPacket.class, 0);
        registerPacket(AssumeCommandTabCompletePacket.class, 2);
        registerPacket(ChatMessagePacket.class, 3);
        registerPacket(OutClientStatusPacket.class, 4);
        registerPacket(MainHandClientSettingsPacket.class, 5);
        registerPacket(OutPluginMessagePacket.class, 10);
        registerPacket(OutKeepAlivePacket.class, 12);
        registerPacket(OutPlayerPositionPacket.class, 15);
        registerPacket(StatusRequestPacket.class, 0);
        registerPacket(StatusPingPacket.class, 1);
    }

    /**
     * Keep-alives bypass the listener entirely; they are answered here and never reported.
     */
    private void handleKeepAlive(VarIntKeepAlivePacket packet) {
        // This answers incoming id 31 by sending the received keep-alive id straight back.
        sendPacket(new OutKeepAlivePacket(packet.getKeepAliveId()));
    }

    @Override
    public void sendTabComplete(String str) {
        // This goes through queuePacket, unlike sendChatMessage and sendDelayed, which call
        // sendPacket.
        getConnection().queuePacket(new AssumeCommandTabCompletePacket(str));
    }

    @Override
    public void sendDelayed(String str, long j) {
        // The delay value j is set on the packet before it is handed to sendPacket.
        MCServerboundPacket chatMessagePacket = new ChatMessagePacket(str);
        chatMessagePacket.delay(j);
        sendPacket(chatMessagePacket);
    }

    @Override
    protected void dispatchPacket(int i, PacketBuffer packetBuffer) throws IOException {
        // Only LOGIN and PLAY are handled; in any other state, and for any id not listed in a
        // branch, the buffer is left unread and nothing happens.
        if (getState() == ConnectionState.LOGIN) {
            if (i == 0) {
                this.listener.onInDisconnect(new DisconnectPacket(packetBuffer));
            } else if (i == 1) {
                // The flag is raised before handleEncryptionRequest runs, so it is already set
                // while the request is processed.
                setAwaitingEncryption(true);
                handleEncryptionRequest(new VarIntEncryptionRequest(packetBuffer));
            } else if (i == 2) {
                // Switching to PLAY comes before the listener call, so packets that follow are
                // dispatched through the PLAY table.
                setState(ConnectionState.PLAY);
                this.listener.onInLoginSuccess(new LoginSuccessPacket(packetBuffer));
            } else if (i == 3) {
                handleSetCompression(packetBuffer);
            }
        } else if (getState() == ConnectionState.PLAY) {
            // Id 14 is tested first and handled in the else branch at the bottom; every other PLAY
            // id falls into the chain below, for example 46 reaches handlePlayerPosition.
            if (i != 14) {
                if (i == 15) {
                    this.listener.onInChatMessage(new PositionedChatMessagePacket(packetBuffer));
                } else if (i == 24) {
                    // The same decoded object goes to handlePluginMessage first and then to the
                    // listener, so both see identical data from a single read of the buffer.
                    PluginMessagePacket pluginMessagePacket = new PluginMessagePacket(packetBuffer);
                    handlePluginMessage(pluginMessagePacket);
                    this.listener.onInPluginMessage(pluginMessagePacket);
                } else if (i == 26) {
                    this.listener.onInDisconnect(new DisconnectPacket(packetBuffer));
                } else if (i == 31) {
                    handleKeepAlive(new VarIntKeepAlivePacket(packetBuffer));
                } else if (i == 35) {
                    this.listener.onInJoinGame(new IntDimensionJoinGamePacket(packetBuffer));
                } else if (i == 58) {
                    this.listener.onInDisplayScoreboard(new DisplayScorePacket(packetBuffer));
                } else if (i == 45) {
                    this.listener.onInPlayerListItem(new PlayerListPacket(packetBuffer));
                } else if (i == 46) {
                    // Position packets are not forwarded to the listener; handlePlayerPosition
                    // both applies the position and sends the replies.
                    handlePlayerPosition(new InPositionLook(packetBuffer));
                } else if (i == 64) {
                    this.listener.onInUpdateHealth(new VarIntUpdateHealthPacket(packetBuffer));
                } else if (i == 65) {
                    this.listener.onInScoreboard(new ScoreboardObjectivePacket(packetBuffer));
                } else if (i == 67) {
                    this.listener.onInTeams(new InTeamsFull(packetBuffer));
                } else if (i == 68) {
                    // Read from the stream but not passed to the listener
                    new UpdateScorePacket(packetBuffer);
                }
            } else {
                this.listener.onInTabComplete(new TabCompletePacket(packetBuffer));
            }
        }
    }
}
