package com.welviro.core.model;

import java.util.UUID;

/**
 * uuid and skin stay null until they are set.
 */
public class UserProfile {
	String skin;
	UUID uuid;
	String username;

	public UserProfile(String name) {
		username = name;
	}

	/**
	 * Set the uuid
	 * @param uuid to set
	 */
	public void setUuid(UUID uuid) {
		this.uuid = uuid;
	}

	/**
	 * Get the name
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * Get the uuid
	 * @return the uuid
	 */
	public UUID getUuid() {
		return uuid;
	}

	/**
	 * Get the skin
	 * 
	 * @return skin
	 */
	public String getSkin() {
		return skin;
	}

	/**
	 * Set the skin
	 * @param skin to reference
	 */
	public void setSkin(String skin) {
		this.skin = skin;
	}
}
