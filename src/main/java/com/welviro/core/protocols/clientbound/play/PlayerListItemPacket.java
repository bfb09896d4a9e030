/*
 * Turns a player list update into exactly one tab-list event. After the superclass has consumed
 * its part of the buffer, the constructor reads the player's name and online flag and wraps the
 * name in an OnlinePlayer. An online flag gives an add event, and any other value gives a remove
 * event.
 */
package com.welviro.core.protocols.clientbound.play;

import com.welviro.core.events.in.tabList.ListAddPlayerEvent;
import com.welviro.core.events.in.tabList.ListEvent;
import com.welviro.core.events.in.tabList.ListRemovePlayerEvent;
import com.welviro.core.model.OnlinePlayer;
import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.protocols.base.clientbound.play.InPlayerListItem;
import com.welviro.core.util.Log;

import java.io.IOException;

public class PlayerListItemPacket extends InPlayerListItem {

    /**
     * Holds exactly one slot, which the constructor always fills before getEvents can return it.
     */
    private ListEvent[] events = new ListEvent[1];

    public PlayerListItemPacket(PacketBuffer data) throws IOException {
        // The superclass must read from data first; the name and online flag are then read from
        // getBuffer() in that order.
        super(data);

        String name = getBuffer().readString();
        Log.info("player name: %s", name );
        // The boxed flag is unboxed at the if below.
        Boolean online = getBuffer().readBoolean();

        OnlinePlayer p = new OnlinePlayer(name);

        if(online) {
            events[0] = new ListAddPlayerEvent(p);
        } else {
            events[0] = new ListRemovePlayerEvent(p);
        }
    }

    @Override
    public ListEvent[] getEvents() {
        return events;
    }
}
