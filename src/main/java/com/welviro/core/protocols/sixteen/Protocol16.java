package com.welviro.core.protocols.sixteen;

import com.welviro.core.GameListener;
import com.welviro.core.networking.MinecraftConnection;
import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.protocols.ConnectionState;
import com.welviro.core.protocols.clientbound.login.DisconnectPacket;
import com.welviro.core.protocols.clientbound.play.DisplayScorePacket;
import com.welviro.core.protocols.headers.VersionedStringPacket;
import com.welviro.core.protocols.play.inbound.InPositionLook;
import com.welviro.core.protocols.play.serverbound.play.HandshakePacket;
import com.welviro.core.protocols.play.serverbound.play.KeepAlivePacket;
import com.welviro.core.protocols.play2.clientbound.login.DualPayloadPacket;
import com.welviro.core.protocols.play2.clientbound.play.ByteValuePacket;
import com.welviro.core.protocols.play2.clientbound.play.HealthPacket;
import com.welviro.core.protocols.play2.clientbound.play.PlayerListPacket;
import com.welviro.core.protocols.play2.clientbound.play.PluginMessagePacket;
import com.welviro.core.protocols.play2.clientbound.play.UpdateScorePacket;
import com.welviro.core.protocols.play2.serverbound.login.OutPayloadPacket;
import com.welviro.core.protocols.play2.serverbound.play.OutIntPacket;
import com.welviro.core.protocols.play2.serverbound.play.OutPlayerPositionPacket;
import com.welviro.core.protocols.play2.serverbound.play.OutPluginMessagePacket;
import com.welviro.core.protocols.scoreboard.ScoreboardObjectivePacket;
import com.welviro.core.protocols.scoreboard.TeamsPacket;
import com.welviro.core.protocols.serverbound.misc.SingleBytePacket;
import com.welviro.core.protocols.serverbound.misc.TimePingPacket;
import com.welviro.core.protocols.serverbound.play.ChatMessagePacket;
import com.welviro.core.protocols.sixteen.clientbound.login.LoginSuccessPacket;
import com.welviro.core.protocols.sixteen.clientbound.play.JoinGamePacket;
import com.welviro.core.protocols.tabcomplete.TabCompleteReply;
import com.welviro.core.protocols.v338.inbound.KeepAliveInPacket;
import com.welviro.core.protocols.v338.outbound.KeepAliveOutPacket;
import com.welviro.core.protocols.v573.ProtocolV573;

import java.io.IOException;

/**
 * Handler for protocols 735 and 736 (1.16, 1.16.1). It keeps the 1.15 replies and formats and
 * changes the packet ids, the login success UUID and the join game layout.
 */
public class Protocol16 extends ProtocolV573 {

    public Protocol16(MinecraftConnection connection, String host, String username, GameListener listener) {
        super(connection, host, username, listener);
        setProtocolVersion(735);
    }

    /**
     * Serverbound ids up to tab-complete match 1.15. A new packet before keep-alive moves it and
     * the position one up.
     */
    @Override
    public void registerPackets() {
        registerPacket(com.welviro.core.protocols.serverbound.login.LoginStartPacket.class, 0);
        registerPacket(com.welviro.core.protocols.serverbound.handshake.HandshakePacket.class, 0);
        registerPacket(OutPayloadPacket.class, 1);
        registerPacket(KeepAlivePacket.class, 0);
        registerPacket(VersionedStringPacket.class, 6);
        registerPacket(ChatMessagePacket.class, 3);
        registerPacket(OutIntPacket.class, 4);
        registerPacket(HandshakePacket.class, 5);
        registerPacket(OutPluginMessagePacket.class, 11);
        registerPacket(KeepAliveOutPacket.class, 16);
        registerPacket(OutPlayerPositionPacket.class, 19);
        registerPacket(SingleBytePacket.class, 0);
        registerPacket(TimePingPacket.class, 1);
    }

    private void handleKeepAliveIn(KeepAliveInPacket packet) {
        sendPacket(new KeepAliveOutPacket(packet.getKeepAliveId()));
    }

	/**
	 * Clientbound ids below 0x42 are one less than in 1.15; from display scoreboard on they are
	 * unchanged. Chat carries a sender UUID after the position byte, which is not read.
	 */
	@Override
	protected void dispatchPacket(int id, PacketBuffer buffer) throws IOException {

		if(this.getState() == ConnectionState.LOGIN) {

			if(id == 0) {
				this.listener.onInDisconnect(new DisconnectPacket(buffer));
			} else if(id == 1) {
				this.setAwaitingEncryption(true);
				this.handleEncryptionRequest(new DualPayloadPacket(buffer));
			} else if(id == 2) {
				this.setState(ConnectionState.PLAY);
				this.listener.onInLoginSuccess(new LoginSuccessPacket(buffer));
			} else if(id == 3) {
				this.handleSetCompression(buffer);
			}

		} else if(this.getState() == ConnectionState.PLAY) {

			if(id == 14) {
				this.listener.onInChatMessage(new ByteValuePacket(buffer));
			} else if(id == 16) {
				this.listener.onInTabComplete4(new TabCompleteReply(buffer));
			} else if(id == 24) {
				PluginMessagePacket packet = new PluginMessagePacket(buffer);
				this.handlePluginMessage(packet);
				this.listener.onInPluginMessage(packet);
			} else if(id == 26) {
				this.listener.onInDisconnect(new DisconnectPacket(buffer));
			} else if(id == 32) {
				this.handleKeepAliveIn(new KeepAliveInPacket(buffer));
			} else if(id == 37) {
				this.listener.onInJoinGame(new JoinGamePacket(buffer));
			} else if(id == 51) {
				this.listener.onInPlayerListItem(new PlayerListPacket(buffer));
			} else if(id == 53) {
				this.handlePlayerPosition(new InPositionLook(buffer));
			} else if(id == 67) {
				this.listener.onInDisplayScoreboard(new DisplayScorePacket(buffer));
			} else if(id == 73) {
				this.listener.onInUpdateHealth(new HealthPacket(buffer));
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
