/*
 * Extends the player position packet with a teleport id read as a VarInt right after the parent's
 * fields, so super(pb) must consume first.
 */
package com.welviro.core.protocols.play.inbound;

import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.protocols.v47.clientbound.play.PlayerPositionPacket;

import java.io.IOException;

public class InPositionLook extends PlayerPositionPacket {
	
	private int teleportId;

	public InPositionLook(PacketBuffer pb) throws IOException {
		super(pb);
		teleportId = pb.readVarInt();
	}

	public int getTeleportId() {
		return teleportId;
	}
}
