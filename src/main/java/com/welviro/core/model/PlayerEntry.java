package com.welviro.core.model;

import com.welviro.core.util.StringUtil;

import java.io.UnsupportedEncodingException;

public class PlayerEntry {
	/**
	 * Used as the key when the entry is added to an OnlinePlayer.
	 */
	private String name;
	private String signature;
	private String value;

	/**
	 * Create a new player entry
	 * 
	 * @param name
	 *            the entry's name
	 * @param value
	 *            the entry's value
	 */
	public PlayerEntry(String name, String value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * Every Java platform must support UTF-8, so the empty fallback is not expected to be reached.
	 */
	public String getDecodedValue() {
		try {
			return new String(StringUtil.decodeDataUri(getValue()), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	/**
	 * Get the name
	 *
	 * @return name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Get the value
	 *
	 * @return value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Create a new player entry
	 * 
	 * @param name
	 *            the entry's name
	 * @param value
	 *            the entry's value
	 * @param signature
	 *            the entry's signature
	 */
	public PlayerEntry(String name, String value, String signature) {
		this(name, value);

		// The signature is stored only. Nothing here reads it back.
		this.signature = signature;
	}
}
