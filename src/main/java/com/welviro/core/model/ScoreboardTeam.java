/*
 * Stores a team's name, prefix, suffix, display name and member names. Prefix and suffix start
 * empty, so joining them around a name never inserts "null". The member methods are protected, so
 * only code in this package or in subclasses can change the list.
 */
package com.welviro.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A scoreboard team, whose prefix and suffix are used to format the names of
 * its members
 */
public class ScoreboardTeam {
	private String name;
	private String prefix = "";
	private String suffix = "";
	private List<String> members;
	private String displayName;

	/**
	 * The manager argument is not stored.
	 */
	public ScoreboardTeam(ScoreboardManager manager, String name) {
		this.name = name;

		this.members = new ArrayList<String>();
	}

	public void setFlags(byte flags) {
	}

	public String getPrefix() {
		return prefix;
	}

	public String getSuffix() {
		return suffix;
	}

	public String getName() {
		return name;
	}

	public void setNameTagVisibility(int value) {
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	protected void addMember(String name) {
		// Duplicates are kept: adding a name twice stores it twice, and removeMember then drops
		// only the first copy.
		members.add(name);
	}

	protected void removeMember(String name) {
		members.remove(name);
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
}
