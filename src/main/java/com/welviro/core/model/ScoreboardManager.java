package com.welviro.core.model;

import com.welviro.core.util.MapUtil;

import java.util.concurrent.ConcurrentHashMap;

public class ScoreboardManager {
	private ConcurrentHashMap<String, ScoreboardObjective> objectives = new ConcurrentHashMap<String, ScoreboardObjective>();
	private ConcurrentHashMap<String, ScoreboardTeam> teams = new ConcurrentHashMap<String, ScoreboardTeam>();
	/**
	 * Maps a player name to one team. Adding the player to another team replaces the mapping.
	 */
	private ConcurrentHashMap<String, ScoreboardTeam> playerTeams = new ConcurrentHashMap<String, ScoreboardTeam>();

	public void addObjective(ScoreboardObjective objective) {
		objectives.put(objective.getName(), objective);
	}

	/**
	 * Get a team by their team name
	 * @param name is their team name to search for
	 * @return their team
	 */
	public ScoreboardTeam getTeam(String name) {
		return teams.get(name);
	}

	/**
	 * Returns null for an unknown team name.
	 */
	public ScoreboardTeam removeTeam(String name) {
		ScoreboardTeam team = teams.remove(name);

		teams.remove(name);
		MapUtil.removeValue(playerTeams, team);

		return team;
	}

	/**
	 * Add a team to the scoreboard manager
	 * @param team is the team to add.
	 */
	public void addTeam(ScoreboardTeam team) {
		teams.put(team.getName(), team);
	}

	/**
	 * Remove an array of players from a team
	 * @param players is the list of players to remove from the team
	 * @param team is the team to remove them from
	 */
	public void removePlayers(String[] players, ScoreboardTeam team) {
		for (int i = 0; i < players.length; ++i)
			removePlayer(players[i], team);
	}

	/**
	 * Add an array of players to a team
	 */
	public void addPlayers(String[] players, ScoreboardTeam team) {
		for (int i = 0; i < players.length; ++i)
			addPlayer(players[i], team);
	}
	
	private void removePlayer(String player, ScoreboardTeam team) {
		team.removeMember(player);
		// The mapping is dropped only while it still points to the team given.
		playerTeams.remove(player, team);
	}

	private void addPlayer(String player, ScoreboardTeam team) {
		team.addMember(player);
		playerTeams.put(player, team);
	}

	/**
	 * For example, prefix "[A] " and player "Steve" give "[A] Steve". Players with no team are
	 * returned unchanged, and null stays null.
	 */
	public String formatPlayerName(String rawName) {
		if (rawName == null)
			return rawName;
		
		ScoreboardTeam team = playerTeams.get(rawName);
		
		if (team != null)
			return team.getPrefix() + rawName + team.getSuffix();
		
		return rawName;
	}
}
