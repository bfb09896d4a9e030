package com.welviro.core.protocols.sixteen;

import com.welviro.core.GameListener;
import com.welviro.core.networking.MinecraftConnection;
import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.protocols.ConnectionState;
import com.welviro.core.protocols.v47.serverbound.play.OutPlayerPositionPacket;
import com.welviro.core.protocols.sixteen.clientbound.login.LoginSuccessPacket;
import com.welviro.core.protocols.sixteen.clientbound.play.JoinGamePacket;
import com.welviro.core.protocols.v340.outbound.KeepAliveOutPacket;
import com.welviro.core.protocols.v573.ProtocolV573;

import java.io.IOException;

/**
 * Handler for protocols 735 and 736 (1.16, 1.16.1). It keeps the 1.15 packets and replies and
 * changes the packet ids, the login success UUID and the join game layout.
 */
public class Protocol16 extends ProtocolV573 {

    public Protocol16(MinecraftConnection connection, String brand, String locale, GameListener listener) {
        super(connection, brand, locale, listener);
        setProtocolVersion(735);
    }

    /**
     * Serverbound ids up to tab-complete match 1.15. A new packet before keep-alive moves it and
     * the position one up.
     */
    @Override
    public void registerPackets() {
        super.registerPackets();
        registerPacket(KeepAliveOutPacket.class, 16);
        registerPacket(OutPlayerPositionPacket.class, 19);
    }

	/**
	 * Clientbound play ids below 0x42 are one less than in 1.15; from display scoreboard on they
	 * are unchanged. Chat carries a sender UUID after the position byte, which is not read.
	 */
	@Override
	protected void dispatchPacket(int id, PacketBuffer buffer) throws IOException {
		if(this.getState() == ConnectionState.LOGIN && id == 2) {
			this.setState(ConnectionState.PLAY);
			this.listener.onInLoginSuccess(new LoginSuccessPacket(buffer));
		} else if(this.getState() == ConnectionState.PLAY && id == 37) {
			this.listener.onInJoinGame(new JoinGamePacket(buffer));
		} else {
			super.dispatchPacket(this.getState() == ConnectionState.PLAY && id < 0x42 ? id + 1 : id, buffer);
		}
	}

}
