/*
 * Clientbound chat packet base that carries only the message text, through plain accessors.
 */
package com.welviro.core.protocols.base.clientbound.play;

import com.welviro.core.networking.packet.ClientboundPacket;

public abstract class InChatMessage extends ClientboundPacket {
	private String text;
	
	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		this.text = text;
	}
}
