package com.welviro.core.model;

import com.welviro.core.model.chat.ChatMessage;
import com.welviro.core.util.Log;

import java.util.concurrent.ConcurrentHashMap;

public class OnlinePlayer {
	private String name;
	private String rawName;
	private String alias;
	/**
	 * Keyed by entry name, so adding a second entry with the same name replaces the first.
	 */
	private ConcurrentHashMap<String, PlayerEntry> entries = new ConcurrentHashMap<String, PlayerEntry>();

	public OnlinePlayer() {
	}

	/**
	 * Add a player table entry
	 * 
	 * @param entry
	 *            the {@code PlayerEntry} to add
	 */
	public void addEntry(PlayerEntry entry) {
		entries.put(entry.getName(), entry);
	}

	public String getSkinUrl() {
		return String.format(System.getProperty("services.url", "http://skins.minecraft.net") + "/MinecraftSkins/%s.png", name);
	}

	/**
	 * Set the raw name
	 * @param rawName to set
	 */
	public void setRawName(String rawName) {
		Log.info("Raw name = %s", rawName);

		this.rawName = rawName;
		new ChatMessage(rawName, null).getChat();
	}

	/**
	 * Aliases are compared only when both players have one. Otherwise names are compared, and both
	 * comparisons ignore case.
	 */
	@Override
	public boolean equals(Object player) {
		if (player instanceof OnlinePlayer) {
			OnlinePlayer otherPlayer = (OnlinePlayer) player;

			if (getAlias() != null && otherPlayer.getAlias() != null)
				return getAlias().equalsIgnoreCase(otherPlayer.alias);
			else
				return getName().equalsIgnoreCase(otherPlayer.getName());
		}

		return false;
	}

	public PlayerEntry getEntry(String name) {
		// Returns null when no entry has this name.
		return entries.get(name);
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	/**
	 * Get the name
	 *
	 * @return name
	 */
	public String getName() {
		return name;
	}

	public String getAlias() {
		return alias;
	}

	/**
	 * Create a new player
	 *
	 * @param name
	 *            the player's name
	 */
	public OnlinePlayer(String name) {
		this.name = name;
	}

	public OnlinePlayer(String name, String alias) {
		this.name = name;
		this.alias = alias;
	}

	/**
	 * Set the latency
	 *
	 * @param latency
	 *            to set
	 */
	public void setLatency(int latency) {
	}

	public void setOnline(boolean online) {
	}

	public void setGameMode(int mode) {
	}
}
