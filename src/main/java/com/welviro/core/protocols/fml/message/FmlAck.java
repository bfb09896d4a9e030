/*
 * Models a handshake acknowledgement: a phase byte either read from a payload or written after the
 * 0xFF type marker.
 */
package com.welviro.core.protocols.fml.message;

import com.welviro.core.networking.packet.data.PacketBuffer;

public class FmlAck {
	private byte type;

	public FmlAck(byte type) {
		this.type = type;
	}
	
	public byte getType() {
		return type;
	}
	
	public byte[] toBytes() {
		return new byte[] {(byte) 0xFF, type};
	}

	public FmlAck(PacketBuffer payload) {
		type = payload.readByte();
	}
}
