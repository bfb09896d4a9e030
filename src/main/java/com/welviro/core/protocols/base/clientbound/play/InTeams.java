package com.welviro.core.protocols.base.clientbound.play;

import com.welviro.core.model.ScoreboardManager;
import com.welviro.core.model.ScoreboardTeam;

/**
 * Represents an incoming teams packet.
 */
public abstract class InTeams {
	private String name;
	/**
	 * mode holds the mode byte that subclasses switch on. players stays null for modes that carry
	 * no player list.
	 */
	private byte mode;
	private String[] players;
	
	
	/**
	 * Subclasses either build a new team from this packet or update an existing one.
	 */
	public abstract ScoreboardTeam createTeam(ScoreboardManager manager);
	
	public abstract void updateTeam(ScoreboardTeam scoreboardTeam);
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public String[] getPlayers() {
		return players;
	}
	
	public byte getMode() {
		return mode;
	}
	
	public void setMode(byte mode) {
		this.mode = mode;
	}
	
	public void setPlayers(String[] players) {
		this.players = players;
	}
}
