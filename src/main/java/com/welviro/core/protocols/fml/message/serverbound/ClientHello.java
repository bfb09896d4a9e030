/*
 * Encodes a client hello as the type byte 1 followed by the version.
 */
package com.welviro.core.protocols.fml.message.serverbound;

public class ClientHello {
	byte version;
	
	public ClientHello(byte version) {
		this.version = version;
	}
	
	public byte[] toBytes() {
		return new byte[] {1, version};
	}
}
