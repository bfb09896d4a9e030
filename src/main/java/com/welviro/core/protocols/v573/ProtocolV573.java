/*
 * Drives a client connection at protocol 573, built the same way as the 477 handler. The
 * constructor forwards connection, brand, locale and listener to PlayProtocolHandler and records
 * version 573, registerPackets assigns outgoing ids, and dispatchPacket picks a decoder from the
 * current ConnectionState and the packet id. Login-success switches to PLAY, and play packets then
 * reach the listener or local handlers. The first position packet sends a one-time burst of setup
 * packets, and keep-alives are echoed back.
 */
package com.welviro.core.protocols.v573;

import com.welviro.core.GameListener;
import com.welviro.core.networking.MinecraftConnection;
import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.protocols.ConnectionState;
import com.welviro.core.protocols.MCServerboundPacket;
import com.welviro.core.protocols.clientbound.login.DisconnectPacket;
import com.welviro.core.protocols.clientbound.login.LoginSuccessPacket;
import com.welviro.core.protocols.clientbound.play.DisplayScorePacket;
import com.welviro.core.protocols.serverbound.misc.StatusRequestPacket;
import com.welviro.core.protocols.serverbound.misc.StatusPingPacket;
import com.welviro.core.protocols.serverbound.play.ChatMessagePacket;
import com.welviro.core.protocols.play.PlayProtocolHandler;
import com.welviro.core.protocols.play.inbound.InPositionLook;
import com.welviro.core.protocols.play.serverbound.play.MainHandClientSettingsPacket;
import com.welviro.core.protocols.play.serverbound.play.TeleportConfirmPacket;
import com.welviro.core.protocols.v47.clientbound.login.VarIntEncryptionRequest;
import com.welviro.core.protocols.v47.clientbound.play.PositionedChatMessagePacket;
import com.welviro.core.protocols.v47.clientbound.play.VarIntUpdateHealthPacket;
import com.welviro.core.protocols.v47.clientbound.play.PlayerListPacket;
import com.welviro.core.protocols.v47.clientbound.play.PluginMessagePacket;
import com.welviro.core.protocols.v47.clientbound.play.UpdateScorePacket;
import com.welviro.core.protocols.v47.serverbound.login.OutEncryptionResponsePacket;
import com.welviro.core.protocols.v47.serverbound.play.OutClientStatusPacket;
import com.welviro.core.protocols.v47.serverbound.play.OutPlayerPositionPacket;
import com.welviro.core.protocols.v47.serverbound.play.OutPluginMessagePacket;
import com.welviro.core.protocols.scoreboard.ScoreboardObjectivePacket;
import com.welviro.core.protocols.scoreboard.TeamsPacket;
import com.welviro.core.protocols.tabcomplete.TabCompleteReply;
import com.welviro.core.protocols.headers.TransactionTabCompletePacket;
import com.welviro.core.protocols.v340.inbound.KeepAliveInPacket;
import com.welviro.core.protocols.v340.outbound.KeepAliveOutPacket;
import com.welviro.core.protocols.v573.clientbound.play.JoinGamePacket;
import com.welviro.core.util.Charsets;
import com.welviro.core.util.Log;

import java.io.IOException;

public class ProtocolV573 extends PlayProtocolHandler {


    public ProtocolV573(MinecraftConnection connection, String brand, String locale, GameListener listener) {
        super(connection, brand, locale, listener);
        setProtocolVersion(573);
    }

    @Override
    public void handlePlayerPosition(InPositionLook packet) {
        applyPosition(packet);
        // Clearing the flag inside this branch limits the setup burst to the first position packet
        // after the flag was set; any later one only gets the teleport confirmation.
        if (isAwaitingFirstPosition()) {
            Log.info("Recieved First Position Packet");
            setAwaitingFirstPosition(false);
            // This is built after applyPosition, so it carries the position just received. It is
            // followed by OutClientStatusPacket(0), the locale MainHandClientSettingsPacket, and the
            // brand bytes.
            getConnection().queuePacket(new OutPlayerPositionPacket(getPlayerPosition(), true, false));

            getConnection().queuePacket(new OutClientStatusPacket(0));
            getConnection().queuePacket(new MainHandClientSettingsPacket(getLocale()));
            getConnection().queuePacket(new OutPluginMessagePacket("minecraft:brand", getBrand().getBytes(Charsets.DEFAULT)));
        }
        // Queued for every position packet; on the first one it follows the position, status,
        // settings and brand packets.
        getConnection().queuePacket(new TeleportConfirmPacket(packet.getTeleportId()));

    }

    @Override
    public void sendChatMessage(String message) {
        sendPacket(new ChatMessagePacket(message));
    }

    /**
     * Each tick sends exactly one OutClientStatusPacket(0).
     */
    @Override
    public void tick() {
        sendPacket(new OutClientStatusPacket(0));
    }

    @Override
    public void registerPackets() {
        // Outgoing ids are the same as in the 477 handler; several classes share 0 and two share
        // 1, exactly as registered.
        registerPacket(com.welviro.core.protocols.serverbound.login.LoginStartPacket.class, 0);
        registerPacket(com.welviro.core.protocols.serverbound.handshake.HandshakePacket.class, 0);
        registerPacket(OutEncryptionResponsePacket.class, 1);
        registerPacket(TeleportConfirmPacket.class, 0);
        registerPacket(TransactionTabCompletePacket.class, 6);
        registerPacket(ChatMessagePacket.class, 3);
        registerPacket(OutClientStatusPacket.class, 4);
        registerPacket(MainHandClientSettingsPacket.class, 5);
        registerPacket(OutPluginMessagePacket.class, 11);
        registerPacket(KeepAliveOutPacket.class, 15);
        registerPacket(OutPlayerPositionPacket.class, 18);
        registerPacket(StatusRequestPacket.class, 0);
        registerPacket(StatusPingPacket.class, 1);
    }

    private void handleKeepAliveIn(KeepAliveInPacket packet) {
        // The reply reuses the received id, so a keep-alive with id 7 is answered with a
        // KeepAliveOutPacket holding 7.
        sendPacket(new KeepAliveOutPacket(packet.getKeepAliveId()));
    }

	/**
	 * This uses queuePacket with TransactionTabCompletePacket. sendChatMessage and sendDelayed use
	 * ChatMessagePacket through sendPacket instead.
	 */
	@Override
	public void sendTabComplete(String message) {
		this.getConnection().queuePacket(new TransactionTabCompletePacket(0, message));
	}

	@Override
	public void sendDelayed(String message, long delay) {
		// The packet gets its delay before sendPacket, so the delay goes with the packet object
		// instead of blocking here.
		MCServerboundPacket packet = new ChatMessagePacket(message);
		packet.delay(delay);
		sendPacket(packet);
	}

	@Override
	protected void dispatchPacket(int id, PacketBuffer buffer) throws IOException {

		// Only LOGIN and PLAY are decoded; other states, and ids not matched in a branch, leave
		// the buffer unread.
		if(this.getState() == ConnectionState.LOGIN) {

			if(id == 0) {
				this.listener.onInDisconnect(new DisconnectPacket(buffer));
			} else if(id == 1) {
				// The flag is set before handleEncryptionRequest, so it already sees
				// encryption pending.
				this.setAwaitingEncryption(true);
				this.handleEncryptionRequest(new VarIntEncryptionRequest(buffer));
			} else if(id == 2) {
				// Switching to PLAY before notifying the listener means the listener and all later
				// packets are handled with the play ids.
				this.setState(ConnectionState.PLAY);
				this.listener.onInLoginSuccess(new LoginSuccessPacket(buffer));
			} else if(id == 3) {
				// The compression setting is read from the raw buffer by handleSetCompression
				// rather than by a packet class.
				this.handleSetCompression(buffer);
			}

		} else if(this.getState() == ConnectionState.PLAY) {

			// Each play id is one above its counterpart in the 477 handler, for example keep-alive
			// 33 against 32, so 73 means health here but scoreboard objective there.
			if(id == 15) {
				this.listener.onInChatMessage(new PositionedChatMessagePacket(buffer));
			} else if(id==17) {
				this.listener.onInTabComplete(new TabCompleteReply(buffer));
			} else if(id == 25) {
				PluginMessagePacket packet = new PluginMessagePacket(buffer);
				// The plugin message is handled locally before the same object is handed to the
				// listener.
				this.handlePluginMessage(packet);
				this.listener.onInPluginMessage(packet);
			} else if(id == 27) {
				this.listener.onInDisconnect(new DisconnectPacket(buffer));
			} else if(id == 33) {
				// Keep-alives are answered directly and not passed on to the listener.
				this.handleKeepAliveIn(new KeepAliveInPacket(buffer));
			} else if(id == 38) {
				JoinGamePacket packet = new JoinGamePacket(buffer);
				this.listener.onInJoinGame(packet);
			} else if(id == 52) {
				this.listener.onInPlayerListItem(new PlayerListPacket(buffer));
			} else if(id == 54) {
				// Going through handlePlayerPosition, not the listener, means the position is
				// applied and the teleport confirmation queued.
				this.handlePlayerPosition(new InPositionLook(buffer));
			} else if(id == 67) {
				this.listener.onInDisplayScoreboard(new DisplayScorePacket(buffer));
			} else if(id == 73) {
				this.listener.onInUpdateHealth(new VarIntUpdateHealthPacket(buffer));
			} else if(id == 74) {
				this.listener.onInScoreboard(new ScoreboardObjectivePacket(buffer));
			} else if(id == 76) {
				this.listener.onInTeams(new TeamsPacket(buffer));
			} else if(id == 77) {
				new UpdateScorePacket(buffer);
			}

		}

	}

}
