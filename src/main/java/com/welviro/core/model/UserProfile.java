package com.welviro.core.model;

import java.util.UUID;

/**
 * uuid and accessToken stay null until they are set.
 */
public class UserProfile {
	String accessToken;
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
	 * Get the access token
	 * 
	 * @return accessToken
	 */
	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * Set the access token
	 * @param accessToken to reference
	 */
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
