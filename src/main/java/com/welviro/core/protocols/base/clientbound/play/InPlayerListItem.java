/*
 * Wraps the PacketBuffer given at construction without parsing it; subclasses turn that buffer
 * into ListEvent objects through getEvents, reading from the stored reference.
 */
package com.welviro.core.protocols.base.clientbound.play;

import com.welviro.core.events.in.tabList.ListEvent;
import com.welviro.core.networking.packet.ClientboundPacket;
import com.welviro.core.networking.packet.data.PacketBuffer;

/**
 * Represents an incoming player list item packet.
 */
public abstract class InPlayerListItem extends ClientboundPacket {
	private PacketBuffer buffer;
	
	public InPlayerListItem(PacketBuffer buffer) {
		this.buffer = buffer;
	}
	
	public PacketBuffer getBuffer() {
		return buffer;
	}
	
	public abstract ListEvent[] getEvents();
}
