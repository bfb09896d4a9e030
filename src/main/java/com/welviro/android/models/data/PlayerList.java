/*
 * Ordered tab list of OnlinePlayer objects with a parallel list of their names; the indexes it
 * returns are the positions MinecraftClient posts in its list events. Players are found by
 * equality, by alias (UUID or username) or by name, and every add and remove updates both lists.
 */
package com.welviro.android.models.data;

import com.welviro.core.model.OnlinePlayer;

import java.util.ArrayList;

public class PlayerList {

    private ArrayList<OnlinePlayer> list;
    /**
     * Names are appended in the same order as players; name-based removal takes out the first
     * equal string.
     */
    private ArrayList<String> playerNames;

    public PlayerList() {
        this.list = new ArrayList<OnlinePlayer>();
        this.playerNames = new ArrayList<String>();
    }

    public boolean add(OnlinePlayer player) {
        // Uses equals, so an equal player is rejected with false and neither list changes.
        boolean contains = list.contains(player);
        if(contains) {
            return false;
        } else {
            list.add(player);
            playerNames.add(player.getName());
            return true;
        }
    }

    public OnlinePlayer get(int index) {
        return list.get(index);
    }

    /**
     * Returns the live list, so changes made by a caller affect this object.
     */
    public ArrayList<String> getPlayernames() {
        return playerNames;
    }

    public ArrayList<OnlinePlayer> getUnderlyingList() {
        return this.list;
    }

    /**
     * Case-insensitive match on each player's alias, returning the first hit or -1; the argument
     * must not be null since the method is called on it.
     */
    public int indexOf(String uuidOrUsername) {
        for(int i = 0; i < list.size(); i++) {
            if(uuidOrUsername.equalsIgnoreCase(list.get(i).getAlias())){
                return i;
            }
        }
        return -1;
    }

    public int indexOfByName(String username) {
        for(int i = 0; i < list.size(); i++) {
            if(list.get(i).getName().equalsIgnoreCase(username)){
                return i;
            }
        }
        return -1;
    }

    /**
     * The index must be valid.
     */
    public OnlinePlayer remove(int index) {
        OnlinePlayer player = list.remove(index);
        playerNames.remove(player.getName());
        return player;
    }

    public int size() {
        return list.size();
    }

    public OnlinePlayer get(String uuidOrUsername) {
        int index = indexOf(uuidOrUsername);
        if(index > -1) {
            return list.get(index);
        }
        return null;
    }

    public int indexOf(OnlinePlayer player) {
        return list.indexOf(player);
    }

    public boolean remove(OnlinePlayer player) {
        playerNames.remove(player.getName());
        return list.remove(player);
    }

    /**
     * Returns null when no alias matches; otherwise removes from both lists by index.
     */
    public OnlinePlayer remove(String uuidOrUsername) {
        int index = indexOf(uuidOrUsername);
        return index > -1 ? remove(index) : null;
    }

}
