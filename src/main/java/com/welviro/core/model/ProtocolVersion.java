/*
 * Maps each supported game protocol number to an enum constant with a display label and a short
 * serialized name, and chooses the handler class for each version. A static block builds two
 * lookup maps, by number and by serialized name, plus two newest-first lists. One list has
 * AUTOMATIC at its head for a selection list, and the other leaves it out for walking real
 * versions. getProtocolVersion and getNextProtocolVersion turn a number into a constant, and
 * getProtocol then builds a handler stamped with that constant's number.
 */
package com.welviro.core.model;

import com.welviro.core.GameListener;
import com.welviro.core.networking.MinecraftConnection;
import com.welviro.core.protocols.base.BaseProtocol;

import java.util.ArrayList;
import java.util.HashMap;

public enum ProtocolVersion {
	/**
	 * -1 is not a real protocol number, so this constant is kept out of the number map but can
	 * still be found by its serialized name "auto".
	 */
	AUTOMATIC("Automatic", -1, "auto"),

	SEVEN("1.7 - 1.7.5", 4, "7"),
	SEVEN_ONE("1.7.6 - 1.7.10", 5, "7-1"),

	EIGHT("1.8 - 1.8.9", 47, "8"),

	NINE("1.9", 107, "9"),
	NINE_ONE("1.9.1", 108, "9-1"),
	NINE_TWO("1.9.2", 109, "9-2"),
	NINE_THREE("1.9.3 - 1.9.4", 110, "9-3"),

	TEN("1.10-1.10.2", 210, "10"),

	ELEVEN("1.11-1.11.1", 315, "11"),
	ELEVEN_ONE("1.11.2", 316, "11-1"),

	TWELVE("1.12", 335, "12"),
	TWELVE_ONE("1.12.1", 338, "12-1"),
	TWELVE_TWO("1.12.2", 340, "12-2"),

	THIRTEEN("1.13", 393, "13"),
	THIRTEEN_ONE("1.13.1", 401, "13-1"),
	THIRTEEN_TWO("1.13.2", 404, "13-2"),

	FOURTEEN("1.14", 477, "14"),
	FOURTEEN_ONE("1.14.1", 480, "14-1"),
	FOURTEEN_TWO("1.14.2", 485, "14-2"),
	FOURTEEN_THREE("1.14.3", 490, "14-3"),
	FOURTEEN_FOUR("1.14.4", 498, "14-4"),

	FIFTEEN("1.15", 573, "15"),
	FIFTEEN_ONE("1.15.1", 575, "15-1"),
	FIFTEEN_TWO("1.15.2", 578, "15-2"),

	SIXTEEN("1.16", 735, "16"),
	SIXTEEN_ONE("1.16.1", 736, "16-1");

	/**
	 * getProtocolVersion clamps any number at or above this constant's 736 to it.
	 */
	static final ProtocolVersion HIGHEST_SUPPORTED_VERSION = SIXTEEN_ONE;
	static final int HIGHEST_SUPPORTED_VERSION_INT = HIGHEST_SUPPORTED_VERSION.getVersionNumber();

	private int versionNumber;
	private String serializedName;
	String versionString;
	/**
	 * Keyed by protocol number; filled once in the static block and not changed afterwards.
	 */
	private static HashMap<Integer, ProtocolVersion> supportedVersions = new HashMap<Integer, ProtocolVersion>();
	private static HashMap<String, ProtocolVersion> serializedNameMap = new HashMap<String, ProtocolVersion>();
	/**
	 * AUTOMATIC first, then newest to oldest; getOrderedVersions hands out this very list.
	 */
	private static ArrayList<ProtocolVersion> orderedVersions = new ArrayList<ProtocolVersion>();
	private static ArrayList<ProtocolVersion> realOrderedVersions = new ArrayList<ProtocolVersion>();

	static {
		for (ProtocolVersion version : ProtocolVersion.values()) {
			// Add real versions to supportedVersions. Other versions are handled
			// differently.
			if (!AUTOMATIC.equals(version))
				supportedVersions.put(version.versionNumber, version);

			// Serialized names are all distinct, so no entry here overwrites another.
			serializedNameMap.put(version.serializedName, version);
		}

		// Ordered dropdown menu list

		// Automatic/Unknown
		orderedVersions.add(AUTOMATIC);

		// 1.16
		orderedVersions.add(SIXTEEN_ONE);
		orderedVersions.add(SIXTEEN);

		// 1.15
		orderedVersions.add(FIFTEEN_TWO);
		orderedVersions.add(FIFTEEN_ONE);
		orderedVersions.add(FIFTEEN);

		// 1.14
		orderedVersions.add(FOURTEEN_FOUR);
		orderedVersions.add(FOURTEEN_THREE);
		orderedVersions.add(FOURTEEN_TWO);
		orderedVersions.add(FOURTEEN_ONE);
		orderedVersions.add(FOURTEEN);

		// 1.13
		orderedVersions.add(THIRTEEN_TWO);
		orderedVersions.add(THIRTEEN_ONE);
		orderedVersions.add(THIRTEEN);

		// 1.12
		orderedVersions.add(TWELVE_TWO);
		orderedVersions.add(TWELVE_ONE);
		orderedVersions.add(TWELVE);

		// 1.11
		orderedVersions.add(ELEVEN_ONE);
		orderedVersions.add(ELEVEN);

		// 1.10
		orderedVersions.add(TEN);

		// 1.9
		orderedVersions.add(NINE_THREE);
		orderedVersions.add(NINE_TWO);
		orderedVersions.add(NINE_ONE);
		orderedVersions.add(NINE);

		// 1.8
		orderedVersions.add(EIGHT);

		// 1.7
		orderedVersions.add(SEVEN_ONE);
		orderedVersions.add(SEVEN);

		// Ordered version iteration list

		realOrderedVersions.add(SIXTEEN_ONE);
		realOrderedVersions.add(SIXTEEN);
		realOrderedVersions.add(FIFTEEN_TWO);
		realOrderedVersions.add(FIFTEEN_ONE);
		realOrderedVersions.add(FIFTEEN);
		realOrderedVersions.add(FOURTEEN_FOUR);
		realOrderedVersions.add(FOURTEEN_THREE);
		realOrderedVersions.add(FOURTEEN_TWO);
		realOrderedVersions.add(FOURTEEN_ONE);
		realOrderedVersions.add(FOURTEEN);
		realOrderedVersions.add(THIRTEEN_TWO);
		realOrderedVersions.add(THIRTEEN_ONE);
		realOrderedVersions.add(THIRTEEN);
		realOrderedVersions.add(TWELVE_TWO);
		realOrderedVersions.add(TWELVE_ONE);
		realOrderedVersions.add(TWELVE);
		realOrderedVersions.add(ELEVEN_ONE);
		realOrderedVersions.add(ELEVEN);
		realOrderedVersions.add(TEN);
		realOrderedVersions.add(NINE_THREE);
		realOrderedVersions.add(NINE_TWO);
		realOrderedVersions.add(NINE_ONE);
		realOrderedVersions.add(NINE);
		realOrderedVersions.add(EIGHT);
		realOrderedVersions.add(SEVEN_ONE);
		realOrderedVersions.add(SEVEN);
	}

	private ProtocolVersion(String versionString, int versionNumber, String serializedName) {
		this.versionNumber = versionNumber;
		this.versionString = versionString;
		this.serializedName = serializedName;
	}

	/**
	 * Returns null for an unknown name; "auto" gives AUTOMATIC.
	 */
	public static ProtocolVersion fromSerializedName(String serializedName) {
		return serializedNameMap.get(serializedName);
	}

	/**
	 * Returns the oldest listed version whose number is at least currentProtocol, or the newest
	 * version when currentProtocol is at or above it. Example: 336 walks down from 736 past 338 to
	 * 335, and since 336 > 335 it returns TWELVE_ONE (338). An exact match such as 340 returns
	 * TWELVE_TWO. A number of 4 or below reaches the end of the list and returns SEVEN.
	 */
	public static ProtocolVersion getNextProtocolVersion(int currentProtocol) {
		ProtocolVersion mostRecentVersion = realOrderedVersions.get(0);

		// Numbers newer than every listed version return here without walking the list.
		if (currentProtocol >= mostRecentVersion.versionNumber)
			return mostRecentVersion;

		ProtocolVersion lastCheckedVersion = mostRecentVersion;

		for (ProtocolVersion v : realOrderedVersions) {
			if (currentProtocol > v.getVersionNumber())
				return lastCheckedVersion;

			lastCheckedVersion = v;
		}

		return lastCheckedVersion;
	}

	/**
	 * Returns the shared static list itself, not a copy, so a change made by one caller is seen by
	 * every later caller.
	 */
	public static ArrayList<ProtocolVersion> getOrderedVersions() {
		return orderedVersions;
	}

	/**
	 * Gets protocol version
	 *
	 * @param versionNumber
	 *            - The version number
	 * @return The protocol version
	 */
	public static ProtocolVersion getProtocolVersion(int versionNumber) {
		// Clamps newer numbers: 800 gives SIXTEEN_ONE. An unlisted lower number such as 400 gives
		// null, and -1 gives null too because AUTOMATIC is left out of the map.
		if (versionNumber >= HIGHEST_SUPPORTED_VERSION_INT)
			return HIGHEST_SUPPORTED_VERSION;

		return supportedVersions.get(versionNumber);
	}
	
	/**
	 * Several versions share one handler class and are told apart only by the number set after the
	 * switch. AUTOMATIC matches no case and yields null.
	 */
	public BaseProtocol getProtocol(MinecraftConnection con, GameListener eventDispatcher, String brand, String locale) {
		BaseProtocol protocol = null;
		
		switch (this) {
			case SEVEN:
			case SEVEN_ONE:
				protocol = new com.welviro.core.protocols.game.GameProtocol(con, brand, locale, eventDispatcher);
				break;
			case EIGHT:
				protocol = new com.welviro.core.protocols.v47.GameProtocolHandler(con, brand, locale, eventDispatcher);
				break;
			case NINE:
			case NINE_ONE:
			case NINE_TWO:
			case NINE_THREE:
			case TEN:
			case ELEVEN:
			case ELEVEN_ONE:
				protocol = new com.welviro.core.protocols.play.PlayProtocolHandler(con, brand, locale, eventDispatcher);
				break;
			case TWELVE:
				protocol = new com.welviro.core.protocols.v332.Protocol332Handler(con, brand, locale, eventDispatcher);
				break;
			case TWELVE_ONE:
				protocol = new com.welviro.core.protocols.v338.Protocol338Handler(con, brand, locale, eventDispatcher);
				break;
			case TWELVE_TWO:
				protocol = new com.welviro.core.protocols.v340.Protocol340Handler(con, brand, locale, eventDispatcher);
				break;
			case THIRTEEN:
			case THIRTEEN_ONE:
			case THIRTEEN_TWO:
				protocol = new com.welviro.core.protocols.v393.Protocol393Handler(con, brand, locale, eventDispatcher);
				break;
			case FOURTEEN:
			case FOURTEEN_ONE:
			case FOURTEEN_TWO:
			case FOURTEEN_THREE:
			case FOURTEEN_FOUR:
				protocol = new com.welviro.core.protocols.v477.ProtocolV477(con, brand, locale, eventDispatcher);
				break;
			case FIFTEEN:
			case FIFTEEN_ONE:
			case FIFTEEN_TWO:
				protocol = new com.welviro.core.protocols.v573.ProtocolV573(con, brand, locale, eventDispatcher);
				break;
			case SIXTEEN:
			case SIXTEEN_ONE:
				protocol = new com.welviro.core.protocols.sixteen.Protocol16(con, brand, locale, eventDispatcher);
				break;
		default:
			break;
		}
		
		// Only a created handler gets the number; for AUTOMATIC null is returned untouched.
		if (protocol != null)
			protocol.setProtocolVersion(versionNumber);
		
		return protocol;
	}

	/**
	 * Get the serialized name
	 *
	 * @return serializedName
	 */
	public String getSerializedName() {
		return serializedName;
	}

	/**
	 * Get the version number
	 *
	 * @return the version number
	 */
	public int getVersionNumber() {
		return versionNumber;
	}

	/**
	 * Get the version string
	 */
	@Override
	public String toString() {
		return versionString;
	}
}
