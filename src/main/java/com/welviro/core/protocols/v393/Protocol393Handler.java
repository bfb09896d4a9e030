/*
 * Handles a protocol-393 connection through login and play. registerPackets fixes the serverbound
 * ids. dispatchPacket matches the clientbound id for the current state and returns after passing
 * the parsed packet to the listener or to a local handler. In LOGIN, id 2 moves the connection to
 * PLAY. The first position packet sends a one-time setup sequence, with the brand on the
 * minecraft:brand channel, and every position packet gets a teleport confirm. Keep-alives are
 * echoed as a long, tab completion goes out as a TransactionTabCompletePacket, and tab-complete
 * replies are read as TabCompleteReply.
 */
package com.welviro.core.protocols.v393;

import com.welviro.core.GameListener;
import com.welviro.core.networking.MinecraftConnection;
import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.protocols.ConnectionState;
import com.welviro.core.protocols.MCServerboundPacket;
import com.welviro.core.protocols.play.PlayProtocolHandler;
import com.welviro.core.protocols.play.inbound.InPositionLook;
import com.welviro.core.protocols.play.serverbound.play.MainHandClientSettingsPacket;
import com.welviro.core.protocols.play.serverbound.play.TeleportConfirmPacket;
import com.welviro.core.protocols.v47.clientbound.play.PositionedChatMessagePacket;
import com.welviro.core.protocols.v47.clientbound.play.VarIntUpdateHealthPacket;
import com.welviro.core.protocols.v47.clientbound.play.PluginMessagePacket;
import com.welviro.core.protocols.v47.clientbound.play.UpdateScorePacket;
import com.welviro.core.protocols.v47.clientbound.login.VarIntEncryptionRequest;
import com.welviro.core.protocols.v47.serverbound.login.OutEncryptionResponsePacket;
import com.welviro.core.protocols.v47.serverbound.play.OutClientStatusPacket;
import com.welviro.core.protocols.v47.serverbound.play.OutPlayerPositionPacket;
import com.welviro.core.protocols.v47.serverbound.play.OutPluginMessagePacket;
import com.welviro.core.protocols.v47.clientbound.play.PlayerListPacket;
import com.welviro.core.protocols.serverbound.play.ChatMessagePacket;
import com.welviro.core.protocols.serverbound.misc.StatusRequestPacket;
import com.welviro.core.protocols.serverbound.misc.StatusPingPacket;
import com.welviro.core.protocols.clientbound.login.DisconnectPacket;
import com.welviro.core.protocols.clientbound.login.LoginSuccessPacket;
import com.welviro.core.protocols.clientbound.play.DisplayScorePacket;
import com.welviro.core.protocols.shared.clientbound.play.IntDimensionJoinGamePacket;
import com.welviro.core.protocols.headers.TransactionTabCompletePacket;
import com.welviro.core.protocols.scoreboard.ScoreboardObjectivePacket;
import com.welviro.core.protocols.scoreboard.TeamsPacket;
import com.welviro.core.protocols.tabcomplete.TabCompleteReply;
import com.welviro.core.protocols.v340.inbound.KeepAliveInPacket;
import com.welviro.core.protocols.v340.outbound.KeepAliveOutPacket;
import com.welviro.core.util.Charsets;
import com.welviro.core.util.Log;

import java.io.IOException;

public class Protocol393Handler extends PlayProtocolHandler {
    /**
     * Sets the protocol version to 393 after passing the connection, brand, locale and listener to
     * the base constructor.
     */
    public Protocol393Handler(MinecraftConnection conn, String brand, String locale, GameListener listener) {
        super(conn, brand, locale, listener);
        this.setProtocolVersion(393);
    }

    @Override
    public void handlePlayerPosition(InPositionLook packet) {
        // The position is applied before the flag check, so getPlayerPosition in the setup
        // sequence reflects this packet.
        applyPosition(packet);

        // Usually, the first server-bound packet sent after getting the first inbound
        // POS_LOOK is saying we've confirmed the position of the player.
        if (this.isAwaitingFirstPosition()) {
            Log.info("Recieved First Position Packet");
            // The flag is cleared before queuing, so the setup sequence is sent once and later
            // position packets skip it.
            this.setAwaitingFirstPosition(false);
            this.getConnection().queuePacket(new OutPlayerPositionPacket(this.getPlayerPosition(), true, false));
            this.getConnection().queuePacket(new OutClientStatusPacket(0));
            this.getConnection().queuePacket(new MainHandClientSettingsPacket(this.getLocale()));
            // The payload is the brand string encoded as UTF-8, so a one-character brand such as é
            // takes two bytes.
            this.getConnection().queuePacket(new OutPluginMessagePacket("minecraft:brand", this.getBrand().getBytes(Charsets.UTF_8)));
        }
        // Every position packet is confirmed with its own teleport id, after the setup sequence
        // when this is the first one.
        this.getConnection().queuePacket(new TeleportConfirmPacket(packet.getTeleportId()));
    }

    @Override
    public void sendChatMessage(String string) {
        // The string is wrapped as given, with no length check or trimming.
        this.sendPacket(new ChatMessagePacket(string));
    }

    /**
     * This runs on every tick, so one OutClientStatusPacket(0) is sent per tick.
     */
    @Override
    public void tick() {
        this.sendPacket(new OutClientStatusPacket(0));
    }

    /**
     * Compared with 338, tab-complete moves from 0x01 to 0x05. ChatMessagePacket, OutClientStatusPacket
     * and MainHandClientSettingsPacket keep 0x02 to 0x04.
     */
    @Override
    public void registerPackets() {
        // Handshaking
        this.registerPacket(com.welviro.core.protocols.serverbound.handshake.HandshakePacket.class, 0x00);

        // Login
        this.registerPacket(com.welviro.core.protocols.serverbound.login.LoginStartPacket.class, 0x00);
        this.registerPacket(OutEncryptionResponsePacket.class, 0x01);

        // Play
        this.registerPacket(TeleportConfirmPacket.class, 0x00);
        // The registration order does not follow the ids: 0x05 is listed before 0x02 to 0x04,
        // which has no effect because each call names its own id.
        this.registerPacket(TransactionTabCompletePacket.class, 0x05);
        this.registerPacket(ChatMessagePacket.class, 0x02);
        this.registerPacket(OutClientStatusPacket.class, 0x03);
        this.registerPacket(MainHandClientSettingsPacket.class, 0x04);
        this.registerPacket(OutPluginMessagePacket.class, 0x0A);// 0x09 -> 0x0A
        this.registerPacket(KeepAliveOutPacket.class, 0x0E);// 0x0B -> 0x0E
        this.registerPacket(OutPlayerPositionPacket.class, 0x11);// 0x0E -> 0x11

        // Status ids restart from 0x00, since each connection state numbers its own packets.
        this.registerPacket(StatusRequestPacket.class, 0x00);
        this.registerPacket(StatusPingPacket.class, 0x01);
    }

    /**
     * This reuses the 340 keep-alive classes. Only the registered outbound id differs, 0x0B in 340
     * and 0x0E here.
     */
    private void handleKeepAlive(KeepAliveInPacket packet) {
        // The long id is sent back unchanged: 9876543210 is echoed as 9876543210, because it is
        // never narrowed to an int.
        this.sendPacket(new KeepAliveOutPacket(packet.getKeepAliveId()));
    }

    @Override
    public void sendTabComplete(String message) {
        // Unlike 338, the message goes out as a TransactionTabCompletePacket with 0 as its first
        // argument.
        this.getConnection().queuePacket(new TransactionTabCompletePacket(0, message));
    }

    @Override
    public void sendDelayed(String message, long delay) {
        MCServerboundPacket packet = new ChatMessagePacket(message);
        // The delay is attached to the packet before sendPacket and passed through without checks
        // for zero or negative values.
        packet.delay(delay);
        this.sendPacket(packet);
    }

    @Override
    protected void dispatchPacket(int id, PacketBuffer data) throws IOException {
        // Every branch returns. An unmatched id, or a state other than LOGIN and PLAY, does
        // nothing and leaves the buffer unread.
        if (this.getState() == ConnectionState.LOGIN) {
            if (id == 0) {
                this.listener.onInDisconnect(new DisconnectPacket(data));
                return;
            } else if (id == 1) {
                // The awaiting-encryption flag is set before handleEncryptionRequest runs.
                this.setAwaitingEncryption(true);
                this.handleEncryptionRequest(new VarIntEncryptionRequest(data));
                return;
            } else if (id == 2) {
                // The state moves to PLAY before onInLoginSuccess, so the following packets are
                // matched against the play ids.
                this.setState(ConnectionState.PLAY);
                this.listener.onInLoginSuccess(new LoginSuccessPacket(data));
                return;
            } else if (id == 3) {
                this.handleSetCompression(data);
                return;
            }
        } else if (this.getState() == ConnectionState.PLAY) {
            if (id == 16) {
                // Tab-complete replies are parsed as TabCompleteReply but go to the same
                // onInTabComplete callback.
                this.listener.onInTabComplete(new TabCompleteReply(data));
                return;
            } else if (id == 14) {
                this.listener.onInChatMessage(new PositionedChatMessagePacket(data));
                return;
            } else if (id == 25) {
                PluginMessagePacket p = new PluginMessagePacket(data); // needs to be parsed for protocol stuff
                // The plugin message is parsed once, handled internally, and then the same object
                // is given to the listener.
                this.handlePluginMessage(p);
                this.listener.onInPluginMessage(p);
                return;
            } else if (id == 27) {
                // A play-state disconnect is parsed with the same DisconnectPacket class as login
                // id 0.
                this.listener.onInDisconnect(new DisconnectPacket(data));
                return;
            } else if (id == 33) {
                // Id 33 is read as a long keep-alive and echoed back, not passed to the listener.
                this.handleKeepAlive(new KeepAliveInPacket(data));
                return;
            } else if (id == 37) {
                this.listener.onInJoinGame(new IntDimensionJoinGamePacket(data));
                return;
            } else if (id == 0x30) // 0x2E -> 0x30
            {
                this.listener.onInPlayerListItem(new PlayerListPacket(data));
                return;
            } else if (id == 0x32) // 0x2F -> 0x32
            {
                // The position is handled locally, which drives the setup sequence and the
                // teleport confirm.
                this.handlePlayerPosition(new InPositionLook(data));
                return;
            } else if (id == 0x3E) // 0x3B -> 0x3E
            {
                this.listener.onInDisplayScoreboard(new DisplayScorePacket(data));
                return;
            } else if (id == 0x44) // 0x41 -> 0x44
            {
                this.listener.onInUpdateHealth(new VarIntUpdateHealthPacket(data));
                return;
            } else if (id == 0x45) // 0x42 -> 0x45
            {
                // This is the v393 ScoreboardObjectivePacket, not the v47 class that 338 reads.
                this.listener.onInScoreboard(new ScoreboardObjectivePacket(data));
                return;
            } else if (id == 0x47) // 0x44 -> 0x47
            {
                // Team data is parsed by TeamsPacket and passed to onInTeams.
                this.listener.onInTeams(new TeamsPacket(data));
                return;
            } else if (id == 0x48) // 0x45 -> 0x48
            {
                // read from the stream but not forwarded
                new UpdateScorePacket(data);
                return;
            }
        }
    }
}
