/*
 * Holds an objective's name, criteria and display name. fromPacket builds one from a scoreboard
 * packet's objective name, render type and display name.
 */
package com.welviro.core.model;

import com.welviro.core.protocols.base.clientbound.play.InScoreboard;

public class ScoreboardObjective {
	private String name;
	private String displayName;
	private String criteria;

	public ScoreboardObjective(String name, String criteria) {
		this.name = name;
		this.criteria = criteria;
	}

	public static ScoreboardObjective fromPacket(InScoreboard packet) {
		// The packet's render type is passed in as the criteria.
		ScoreboardObjective objective = new ScoreboardObjective(packet.getObjectiveName(), packet.getRenderType());

		objective.setDisplayName(packet.getDisplayName());

		return objective;
	}

	public String getName() {
		return name;
	}

	public void setDisplayName(String name) {
		this.displayName = name;
	}
}
