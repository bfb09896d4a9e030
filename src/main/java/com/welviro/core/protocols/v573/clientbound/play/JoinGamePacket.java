package com.welviro.core.protocols.v573.clientbound.play;

import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.protocols.v47.clientbound.play.ReducedDebugJoinGamePacket;

import java.io.IOException;

public class JoinGamePacket extends ReducedDebugJoinGamePacket {

	public JoinGamePacket(PacketBuffer buffer) throws IOException {
		this.setEntityId(buffer.readInt());
		this.setGamemode(buffer.readByte());
		this.setDimension(buffer.readInt());
		// The hashed seed is read and dropped.
		buffer.readLong();
		this.setMaxPlayers(buffer.readByte());
		this.setLevelType(buffer.readString());
		// The view distance is read and dropped; the flag is reduced debug info.
		buffer.readVarInt();
		this.setReducedDebugInfo(buffer.readBoolean());
	}

}
