/*
 * Decodes the join-game payload by reading its fields in wire order and storing each through the
 * inherited setters.
 */
package com.welviro.core.protocols.v477.clientbound.play;

import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.protocols.v47.clientbound.play.ReducedDebugJoinGamePacket;

import java.io.IOException;

public class JoinGamePacket extends ReducedDebugJoinGamePacket {

	public JoinGamePacket(PacketBuffer buffer) throws IOException {
		this.setEntityId(buffer.readInt());
		this.setGamemode(buffer.readByte());
		this.setDimension(buffer.readInt());
		this.setMaxPlayers(buffer.readByte());
		this.setLevelType(buffer.readString());
		// This VarInt is read and dropped so the reduced-debug boolean is taken from the right
		// offset.
		buffer.readVarInt();
		this.setReducedDebugInfo(buffer.readBoolean());
	}

}
