/*
 * Handles a protocol-340 connection through login and play. registerPackets fixes the serverbound
 * ids. dispatchPacket checks the connection state and the clientbound id, builds the matching
 * packet from the buffer, and returns right after passing it to the listener or a local handler.
 * In LOGIN, id 2 switches the state to PLAY, and the play branch is used from then on. The first
 * position packet sends a one-time setup sequence guarded by the awaiting-first-position flag, and
 * keep-alives carry a long id, read by KeepAliveInPacket and echoed back with KeepAliveOutPacket.
 */
package com.welviro.core.protocols.v340;

import com.welviro.core.GameListener;
import com.welviro.core.networking.MinecraftConnection;
import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.protocols.ConnectionState;
import com.welviro.core.protocols.MCServerboundPacket;
import com.welviro.core.protocols.play.PlayProtocolHandler;
import com.welviro.core.protocols.play.inbound.InPositionLook;
import com.welviro.core.protocols.play.inbound.InTeamsFull;
import com.welviro.core.protocols.play.serverbound.play.MainHandClientSettingsPacket;
import com.welviro.core.protocols.play.serverbound.play.TeleportConfirmPacket;
import com.welviro.core.protocols.play.serverbound.play.AssumeCommandTabCompletePacket;
import com.welviro.core.protocols.v47.clientbound.play.PositionedChatMessagePacket;
import com.welviro.core.protocols.v47.clientbound.play.VarIntUpdateHealthPacket;
import com.welviro.core.protocols.v47.clientbound.play.PlayerListPacket;
import com.welviro.core.protocols.v47.clientbound.play.PluginMessagePacket;
import com.welviro.core.protocols.v47.clientbound.play.ScoreboardObjectivePacket;
import com.welviro.core.protocols.v47.clientbound.play.UpdateScorePacket;
import com.welviro.core.protocols.v47.clientbound.login.VarIntEncryptionRequest;
import com.welviro.core.protocols.v47.serverbound.login.OutEncryptionResponsePacket;
import com.welviro.core.protocols.v47.serverbound.play.OutClientStatusPacket;
import com.welviro.core.protocols.v47.serverbound.play.OutPlayerPositionPacket;
import com.welviro.core.protocols.v47.serverbound.play.OutPluginMessagePacket;
import com.welviro.core.protocols.serverbound.play.ChatMessagePacket;
import com.welviro.core.protocols.serverbound.misc.StatusRequestPacket;
import com.welviro.core.protocols.serverbound.misc.StatusPingPacket;
import com.welviro.core.protocols.clientbound.login.DisconnectPacket;
import com.welviro.core.protocols.clientbound.login.LoginSuccessPacket;
import com.welviro.core.protocols.clientbound.play.DisplayScorePacket;
import com.welviro.core.protocols.clientbound.play.TabCompletePacket;
import com.welviro.core.protocols.shared.clientbound.play.IntDimensionJoinGamePacket;
import com.welviro.core.protocols.v340.inbound.KeepAliveInPacket;
import com.welviro.core.protocols.v340.outbound.KeepAliveOutPacket;
import com.welviro.core.util.Charsets;
import com.welviro.core.util.Log;

import java.io.IOException;

/**
 * Play handler for protocol version 340 (1.12.2), whose keep-alive id is a long. The 338 set in
 * the constructor is replaced by the caller's version. Serverbound ids are fixed in registerPackets,
 * and clientbound ids are matched in dispatchPacket.
 */
public class Protocol340Handler extends PlayProtocolHandler {
    public Protocol340Handler(MinecraftConnection conn, String brand, String locale, GameListener listener) {
        super(conn, brand, locale, listener);
        // The listener field that dispatchPacket calls through is assigned here, and the same
        // listener is also passed to the base constructor.
        this.listener = listener;
        this.setProtocolVersion(338);
    }

    @Override
    public void handlePlayerPosition(InPositionLook packet) {
        // The position is applied before the flag check, so the OutPlayerPositionPacket below
        // carries the coordinates just received.
        applyPosition(packet);

        // Usually, the first server-bound packet sent after getting the first inbound
        // POS_LOOK is saying we've confirmed the position of the player.
        if (this.isAwaitingFirstPosition()) {
            Log.info("Recieved First Position Packet");
            // The flag is cleared before queuing, so the four setup packets go out once and later
            // position packets only get the teleport confirm.
            this.setAwaitingFirstPosition(false);
            this.getConnection().queuePacket(new OutPlayerPositionPacket(this.getPlayerPosition(), true, false));
            // The setup packets are queued in a fixed order: position, client status 0, locale
            // settings, then brand.
            this.getConnection().queuePacket(new OutClientStatusPacket(0));
            this.getConnection().queuePacket(new MainHandClientSettingsPacket(this.getLocale()));
            // The brand payload is the brand string encoded as UTF-8, so a non-ASCII brand takes
            // more bytes than it has characters.
            this.getConnection().queuePacket(new OutPluginMessagePacket("MC|Brand", this.getBrand().getBytes(Charsets.UTF_8)));
        }
        // Each position packet, first or not, is confirmed with its own teleport id. On the first
        // packet this comes after the setup packets.
        this.getConnection().queuePacket(new TeleportConfirmPacket(packet.getTeleportId()));
    }

    @Override
    public void sendChatMessage(String string) {
        // The string is wrapped without any length check or trimming.
        this.sendPacket(new ChatMessagePacket(string));
    }

    /**
     * This runs on every tick, so one OutClientStatusPacket(0) is sent per tick.
     */
    @Override
    public void tick() {
        this.sendPacket(new OutClientStatusPacket(0));
    }

    @Override
    public void registerPackets() {
        // Handshaking
        this.registerPacket(com.welviro.core.protocols.serverbound.handshake.HandshakePacket.class, 0x00);

        // Login
        this.registerPacket(com.welviro.core.protocols.serverbound.login.LoginStartPacket.class, 0x00);
        // Login and play both use 0x00 and 0x01. Ids only have to be unique within one connection
        // state.
        this.registerPacket(OutEncryptionResponsePacket.class, 0x01);

        // Play
        this.registerPacket(TeleportConfirmPacket.class, 0x00);
        this.registerPacket(AssumeCommandTabCompletePacket.class, 0x01);
        this.registerPacket(ChatMessagePacket.class, 0x02);
        this.registerPacket(OutClientStatusPacket.class, 0x03);
        this.registerPacket(MainHandClientSettingsPacket.class, 0x04);
        this.registerPacket(OutPluginMessagePacket.class, 0x09);
        // The keep-alive reply class is registered at 0x0B, and handleKeepAlive builds instances
        // of it.
        this.registerPacket(KeepAliveOutPacket.class, 0x0B);
        this.registerPacket(OutPlayerPositionPacket.class, 0x0E);

        // Status ids start again from 0x00, like the other states.
        this.registerPacket(StatusRequestPacket.class, 0x00);
        this.registerPacket(StatusPingPacket.class, 0x01);
    }

    private void handleKeepAlive(KeepAliveInPacket packet) {
        // The long read from the server is sent back unchanged: an id of 123456789012 returns as
        // 123456789012, because it is never narrowed to an int.
        this.sendPacket(new KeepAliveOutPacket(packet.getKeepAliveId()));
    }

    @Override
    public void sendTabComplete(String message) {
        // The packet goes onto the connection queue rather than through sendPacket, which the chat
        // methods use.
        this.getConnection().queuePacket(new AssumeCommandTabCompletePacket(message));
    }

    @Override
    public void sendDelayed(String message, long delay) {
        MCServerboundPacket packet = new ChatMessagePacket(message);
        // The delay is set on the packet before sendPacket, so it goes out with the packet. Any
        // long value is passed through without checks.
        packet.delay(delay);
        this.sendPacket(packet);
    }

    @Override
    protected void dispatchPacket(int id, PacketBuffer data) throws IOException {
        // Each match returns at once. An id with no branch, or a state other than LOGIN and PLAY,
        // falls through with the buffer left unread.
        if (this.getState() == ConnectionState.LOGIN) {
            if (id == 0) {
                this.listener.onInDisconnect(new DisconnectPacket(data));
                return;
            }
            if (id == 1) {
                // The awaiting-encryption flag is set before the request is handled, so it is
                // already true while handleEncryptionRequest runs.
                this.setAwaitingEncryption(true);
                this.handleEncryptionRequest(new VarIntEncryptionRequest(data));
                return;
            }
            if (id == 2) {
                // The state changes to PLAY before onInLoginSuccess is called, so the next packet
                // from the server is matched in the play branch below.
                this.setState(ConnectionState.PLAY);
                this.listener.onInLoginSuccess(new LoginSuccessPacket(data));
                return;
            }
            if (id == 3) {
                this.handleSetCompression(data);
                return;
            }
        } else if (this.getState() == ConnectionState.PLAY) {
            if (id == 14) {
                this.listener.onInTabComplete(new TabCompletePacket(data));
                return;
            }
            if (id == 15) {
                this.listener.onInChatMessage(new PositionedChatMessagePacket(data));
                return;
            }
            if (id == 24) {
                PluginMessagePacket p = new PluginMessagePacket(data); // needs to be parsed for protocol stuff
                // One parsed instance is used for both the internal handling and the listener
                // callback, in that order.
                this.handlePluginMessage(p);
                this.listener.onInPluginMessage(p);
                return;
            }
            if (id == 26) {
                this.listener.onInDisconnect(new DisconnectPacket(data));
                return;
            }
            if (id == 31) {
                // Id 31 is read as a long keep-alive and echoed by handleKeepAlive, not passed to
                // the listener.
                this.handleKeepAlive(new KeepAliveInPacket(data));
                return;
            }
            if (id == 35) {
                this.listener.onInJoinGame(new IntDimensionJoinGamePacket(data));
                return;
            }
            // Hex and decimal ids are mixed: 0x3B is 59, 0x2E is 46, and 47 below is 0x2F. The
            // tests are exclusive, so their order does not matter.
            if (id == 0x3B) {
                this.listener.onInDisplayScoreboard(new DisplayScorePacket(data));
                return;
            }
            if (id == 0x2E) {
                this.listener.onInPlayerListItem(new PlayerListPacket(data));
                return;
            }
            if (id == 47) {
                // The position is handled locally, which triggers the setup sequence and the
                // teleport confirm above.
                this.handlePlayerPosition(new InPositionLook(data));
                return;
            }
            if (id == 0x41) {
                this.listener.onInUpdateHealth(new VarIntUpdateHealthPacket(data));
                return;
            }
            if (id == 0x42) {
                this.listener.onInScoreboard(new ScoreboardObjectivePacket(data));
                return;
            }
            if (id == 0x44) {
                this.listener.onInTeams(new InTeamsFull(data));
                return;
            }
            if (id == 0x45) {
                // read from the stream but not forwarded
                new UpdateScorePacket(data);
                return;
            }
        }
    }
}
