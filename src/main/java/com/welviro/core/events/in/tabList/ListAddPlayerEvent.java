/*
 * Tab-list event announcing a player added to the list, carrying that OnlinePlayer.
 */
package com.welviro.core.events.in.tabList;

import com.welviro.core.model.OnlinePlayer;

public class ListAddPlayerEvent extends ListEvent {
    private OnlinePlayer player;

    public ListAddPlayerEvent(OnlinePlayer newPlayer) {
        player = newPlayer;
    }

    public OnlinePlayer getPlayer() {
        return player;
    }
}
