/*
 * Drives a client connection through login and play. registerPackets maps outgoing packet classes
 * to ids, while dispatchPacket turns each incoming id into a packet object according to the
 * current connection state. The resulting packets either go to the GameListener or are answered
 * here, as with keep-alives and position packets. Login success switches the state to PLAY, which
 * moves later ids onto the play branch. The first position packet sets off a setup burst of client
 * packets, and tick sends a client status packet on each call. Chat, delayed chat and tab-complete
 * requests are built here and handed on for sending.
 */
package com.welviro.core.protocols.play;

import com.welviro.core.GameListener;
import com.welviro.core.networking.MinecraftConnection;
import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.protocols.ConnectionState;
import com.welviro.core.protocols.MCServerboundPacket;
import com.welviro.core.protocols.clientbound.login.DisconnectPacket;
import com.welviro.core.protocols.clientbound.login.LoginSuccessPacket;
import com.welviro.core.protocols.clientbound.play.DisplayScorePacket;
import com.welviro.core.protocols.clientbound.play.TabCompletePacket;
import com.welviro.core.protocols.serverbound.handshake.HandshakePacket;
import com.welviro.core.protocols.serverbound.login.LoginStartPacket;
import com.welviro.core.protocols.serverbound.misc.StatusRequestPacket;
import com.welviro.core.protocols.serverbound.misc.StatusPingPacket;
import com.welviro.core.protocols.serverbound.play.ChatMessagePacket;
import com.welviro.core.protocols.play.inbound.InPositionLook;
import com.welviro.core.protocols.play.inbound.InTeamsFull;
import com.welviro.core.protocols.play.serverbound.play.TeleportConfirmPacket;
import com.welviro.core.protocols.v47.GameProtocolHandler;
import com.welviro.core.protocols.v47.clientbound.login.VarIntEncryptionRequest;
import com.welviro.core.protocols.v47.clientbound.play.ReducedDebugJoinGamePacket;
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

public class PlayProtocolHandler extends GameProtocolHandler {
	
	/**
	 * Chains to the three-argument constructor, then sets the listener that dispatchPacket
	 * notifies and the protocol version it checks for join-game packets.
	 */
	public PlayProtocolHandler(MinecraftConnection connection, String brand, String locale, GameListener listener) {
		this(connection, brand, locale);
		
		this.listener = listener;
		// Defaults to version 107. The join-game packet is read with the IntDimensionJoinGamePacket
		// layout only when this is raised to 108 or more.
		setProtocolVersion(107);
	}
	
	/**
	 * Passes only the connection, brand and locale to the parent; neither the listener nor the
	 * protocol version is set here.
	 */
	public PlayProtocolHandler(MinecraftConnection mcc, String brand, String locale) {
		super(mcc, brand, locale);
	}
	
	/**
	 * Ids are grouped by state and repeat across groups: 0x00 is given to handshake, login start,
	 * teleport confirm and status request, and 0x01 to encryption response, tab complete and
	 * status ping.
	 */
	@Override
	public void registerPackets() {
		//Login packets
		registerPacket(HandshakePacket.class, 0x00);
		registerPacket(LoginStartPacket.class, 0x00);
		registerPacket(OutEncryptionResponsePacket.class, 0x01);
		
		//Play packets
		registerPacket(TeleportConfirmPacket.class, 0x00);
		registerPacket(com.welviro.core.protocols.play.serverbound.play.AssumeCommandTabCompletePacket.class, 0x01);
		registerPacket(ChatMessagePacket.class, 0x02);
		registerPacket(OutClientStatusPacket.class, 0x03);
		registerPacket(com.welviro.core.protocols.play.serverbound.play.MainHandClientSettingsPacket.class, 0x04);
		registerPacket(OutPluginMessagePacket.class, 0x09);
		registerPacket(OutKeepAlivePacket.class, 0x0B);
		registerPacket(OutPlayerPositionPacket.class, 0x0D);

        //Status packets
        registerPacket(StatusRequestPacket.class, 0x00);
        registerPacket(StatusPingPacket.class, 0x01);
	}
	
	/**
	 * Picks a packet class by state, then id; ids matching no branch, and any id in a state other
	 * than LOGIN or PLAY, are dropped without reading the buffer.
	 */
	@Override
	protected void dispatchPacket(int id, PacketBuffer pb) throws IOException {
		if(getState() == ConnectionState.LOGIN) {
			if(id == 0x00) {
				listener.onInDisconnect(new DisconnectPacket(pb));
				return;
			} else if(id == 0x01) {
				// The flag is raised before the request is handled, so it is already set while
				// handleEncryptionRequest runs.
				setAwaitingEncryption(true);
				handleEncryptionRequest(new VarIntEncryptionRequest(pb));
				return;
			} else if(id == 0x02) {
				// The state moves to PLAY before the listener is told, so every packet after this
				// one is matched against the play ids.
				setState(ConnectionState.PLAY);
				listener.onInLoginSuccess(new LoginSuccessPacket(pb));
				return;
			} else if(id == 0x03) {
				handleSetCompression(pb);
				return;
			}
		} else if(getState() == ConnectionState.PLAY) {
			if(id == 0x0E) {
				listener.onInTabComplete(new TabCompletePacket(pb));
			} else if(id == 0x0F) {
				listener.onInChatMessage(new PositionedChatMessagePacket(pb));
				return;
			} else if(id == 0x18) {
				// One parsed packet is handled internally first and then passed, as the same
				// object, to the listener.
				PluginMessagePacket pmp = new PluginMessagePacket(pb);
				handlePluginMessage(pmp);
				listener.onInPluginMessage(pmp);
			} else if(id == 0x1A) {
				listener.onInDisconnect(new DisconnectPacket(pb));
				return;
			} else if(id == 0x1F) {
				// Echoes the keep-alive id back as an OutKeepAlivePacket instead of notifying the listener.
				handleKeepAlive(new VarIntKeepAlivePacket(pb));
				return;
			} else if(id == 0x23) {
				// IntDimensionJoinGamePacket is assignable to this older type, so the listener
				// gets one declared type for both layouts; with the default 107 the older layout
				// is read, with 110 the newer one.
				ReducedDebugJoinGamePacket joinGame;
				// Version 108 and above use the IntDimensionJoinGamePacket layout. Older versions read
				// a plain ReducedDebugJoinGamePacket.
				if(getProtocolVersion() >= 108) {
					joinGame = new IntDimensionJoinGamePacket(pb);
				} else {
					joinGame = new ReducedDebugJoinGamePacket(pb);
				}
				listener.onInJoinGame(joinGame);
				return;
			} else if(id == 0x38) {
				listener.onInDisplayScoreboard(new DisplayScorePacket(pb));
				return;
			} else if(id == 0x2D) {
				listener.onInPlayerListItem(new PlayerListPacket(pb));
				return;
			} else if(id == 0x2E) {
				// Position packets are answered here and never forwarded to the listener.
				handlePlayerPosition(new InPositionLook(pb));
				return;
			} else if(id == 0x3E) {
				listener.onInUpdateHealth(new VarIntUpdateHealthPacket(pb));
				return;
			} else if(id == 0x3F) {
				listener.onInScoreboard(new ScoreboardObjectivePacket(pb));
				return;
			} else if(id == 0x41) {
				listener.onInTeams(new InTeamsFull(pb));
				return;
			} else if(id == 0x42) {
				// the score update is read but not passed on
				new UpdateScorePacket(pb);
				return;
			}
		}
	}

	/**
	 * Every position packet is applied and answered with a TeleportConfirmPacket carrying its teleport
	 * id. The first one also queues a four-packet setup burst, in this order.
	 */
	public void handlePlayerPosition(InPositionLook jsp) {
		// Applied first so that getPlayerPosition below already returns this packet's position.
		applyPosition(jsp);
		if(isAwaitingFirstPosition()) {
			Log.info("Recieved First Position Packet");
			// Cleared before queuing, so later position packets skip the burst and only get a
			// confirmation.
			setAwaitingFirstPosition(false);
			getConnection().queuePacket(new OutPlayerPositionPacket(getPlayerPosition(), true, false));
			getConnection().queuePacket(new OutClientStatusPacket(0));
			getConnection().queuePacket(new com.welviro.core.protocols.play.serverbound.play.MainHandClientSettingsPacket(getLocale()));
			// The brand string goes out as UTF-8 bytes on the "MC|Brand" channel.
			getConnection().queuePacket(new OutPluginMessagePacket("MC|Brand", getBrand().getBytes(Charsets.UTF_8)));
		}
		// On the first position packet this confirmation is queued after the four burst packets.
		getConnection().queuePacket(new TeleportConfirmPacket(jsp.getTeleportId()));
	}

	@Override
	public void sendChatMessage(String s) {
		// Goes out as a ChatMessagePacket through sendPacket, whereas sendTabComplete queues its
		// packet on the connection directly.
		sendPacket(new ChatMessagePacket(s));
	}

    @Override
    public void tick() {
        // Sends OutClientStatusPacket(0) every tick, the same packet queued in the first-position burst.
        sendPacket(new OutClientStatusPacket(0));
    }
    
    @Override
    public void sendTabComplete(String msg) {
        getConnection().queuePacket(new com.welviro.core.protocols.play.serverbound.play.AssumeCommandTabCompletePacket(msg));
    }

    @Override
    public void sendDelayed(String s, long time) {
        // The delay is set before sendPacket, so the packet carries it when handed on; time passes
        // through unchanged.
        MCServerboundPacket p = new ChatMessagePacket(s);
        p.delay(time);
        sendPacket(p);
    }

	/**
	 * Echoes the id through sendPacket, the same route chat and tick use, not the direct queue.
	 */
	private void handleKeepAlive(VarIntKeepAlivePacket packet) {
		sendPacket(new OutKeepAlivePacket(packet.getKeepAliveId()));
	}
}
