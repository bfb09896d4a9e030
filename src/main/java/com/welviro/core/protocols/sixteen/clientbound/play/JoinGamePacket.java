package com.welviro.core.protocols.sixteen.clientbound.play;

import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.protocols.v47.clientbound.play.ReducedDebugJoinGamePacket;

import java.io.IOException;

public class JoinGamePacket extends ReducedDebugJoinGamePacket {

	/**
	 * Only the entity id and gamemode are read. The world names and the NBT dimension codec that
	 * follow are left in the buffer.
	 */
	public JoinGamePacket(PacketBuffer buffer) throws IOException {
		this.setEntityId(buffer.readInt());
		this.setGamemode(buffer.readByte());
	}

}
