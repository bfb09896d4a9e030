/*
 * Reads the single version byte that follows the server hello type byte.
 */
package com.welviro.core.protocols.fml.message.clientbound;

import com.welviro.core.networking.packet.data.PacketBuffer;

public class ServerHello {
	byte version;
	
	public ServerHello(PacketBuffer payload) {
		version = payload.readByte();
	}

	public byte getVersion() {
		return version;
	}
}
