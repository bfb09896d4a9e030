/*
 * Tab-list event announcing a player removed from the list, carrying that OnlinePlayer.
 */
package com.welviro.core.events.in.tabList;

import com.welviro.core.model.OnlinePlayer;

public class ListRemovePlayerEvent extends ListEvent {
    private OnlinePlayer player;

    public ListRemovePlayerEvent(OnlinePlayer newPlayer) {
        player = newPlayer;
    }

    public OnlinePlayer getPlayer() {
        return player;
    }
}
