/*
 * Clientbound health packet base that keeps health and a dead flag; food and saturation setters
 * discard their values. The dead flag is set on its own, not worked out from health.
 */
package com.welviro.core.protocols.base.clientbound.play;

import com.welviro.core.networking.packet.ClientboundPacket;

public abstract class InUpdateHealth extends ClientboundPacket {
	
	private float health;
	private boolean dead;
	
	// not stored
	public void setFood(int food) {}
	// not stored
	public void setSaturation(float saturation) {}
	
	public float getHealth() {
		return health;
	}
	
	public void setHealth(float health) {
		this.health = health;
	}
	
	public void setDead(boolean dead) {
		this.dead = dead;
	}
	
	public boolean isDead() {
		return dead;
	}
}
