/*
 * Holds the candidates of a tab-complete reply as a string array, stored and returned as the same
 * reference.
 */
package com.welviro.core.protocols.base.clientbound.play;

import com.welviro.core.networking.packet.ClientboundPacket;

public abstract class InTabComplete extends ClientboundPacket {
	
	private String[] matches;
	
	public String[] getMatches() {
		return matches;
	}
	
	public void setMatches(String[] matches) {
		this.matches = matches;
	}
}
