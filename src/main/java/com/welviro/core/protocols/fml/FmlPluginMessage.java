/*
 * Parses a plugin message in the order channel string, var-short length, then that many data
 * bytes, rather than taking the rest of the buffer as data.
 */
package com.welviro.core.protocols.fml;

import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.protocols.base.clientbound.play.InPluginMessage;

import java.io.IOException;

public class FmlPluginMessage extends InPluginMessage {
	private String channel;
	private int length;
	private byte[] data;
	
	public FmlPluginMessage(PacketBuffer payload) throws IOException {
		channel = payload.readString();
		length = payload.readVarShort();
		// Lengths beyond the remaining bytes fail with IOException before the array is allocated.
		if (length < 0 || length > payload.readableBytes()) {
			throw new IOException("Invalid plugin message length: " + length);
		}
		data = new byte[length];
		payload.readBytes(data);
	}

	@Override
	public String getChannel() { return channel; }

	@Override
	public byte[] getData() { return data; }

}
