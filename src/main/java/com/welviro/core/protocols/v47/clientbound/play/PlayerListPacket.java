/*
 * Decodes a player-list packet into an array of ListEvent sized by its entry count. The
 * constructor hands the buffer to the superclass and then calls readItems. readItems reads one
 * action code and one count, and then reads a UUID and that action's fields for each entry. Action
 * 0 builds an OnlinePlayer with its properties, latency, game mode and optional name. Action 3
 * carries an optional display name, and action 4 marks removal by UUID alone. getEvents returns
 * the array that this single pass fills.
 */
package com.welviro.core.protocols.v47.clientbound.play;

import com.welviro.core.events.in.tabList.ListAddPlayerEvent;
import com.welviro.core.events.in.tabList.ListEvent;
import com.welviro.core.events.in.tabList.ListFooterEvent;
import com.welviro.core.events.in.tabList.ListHeaderEvent;
import com.welviro.core.events.in.tabList.ListRemovePlayerEvent;
import com.welviro.core.events.in.tabList.ListUpdateDisplayNameEvent;
import com.welviro.core.model.OnlinePlayer;
import com.welviro.core.model.PlayerEntry;
import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.protocols.base.clientbound.play.InPlayerListItem;

import java.io.IOException;

public class PlayerListPacket extends InPlayerListItem {
    private int action;
    private int count;
    private ListEvent[] events;

    public PlayerListPacket(PacketBuffer buffer) throws IOException {
        super(buffer);
        readItems();
    }

    @Override
    public ListEvent[] getEvents() {
        return events;
    }

    public void readItems() throws IOException {
        action = getBuffer().readVarInt();
        count = getBuffer().readVarInt();
        // A negative count, or one above the bytes left in the buffer, throws IOException before
        // the event array is sized.
        if (count < 0 || count > getBuffer().readableBytes())
            throw new IOException("Invalid player list count: " + count);
        events = new ListEvent[count];

        String uuid;
        for (int i = 0; i < count; i++) {
            uuid = getBuffer().readUUID();

            // The action is read once for the whole packet, so every entry in one packet is parsed
            // with the same layout.
            switch (action) {
                case 0:
                    String name = getBuffer().readString();
                    OnlinePlayer player = new OnlinePlayer(name, uuid);
                    int propertyCount = getBuffer().readVarInt();
                    // Each property is a name string and a value string followed by a boolean. A
                    // signature string follows only when that boolean is true, and then the entry
                    // is built with the signature.
                    for (int j = 0; j < propertyCount; j++) {
                        String propName = getBuffer().readString();
                        String propValue = getBuffer().readString();

                        if (getBuffer().readBoolean()) {
                            String signature = getBuffer().readString();
                            player.addEntry(new PlayerEntry(propName, propValue, signature));
                        } else {
                            player.addEntry(new PlayerEntry(propName, propValue));
                        }
                    }

                    player.setLatency(getBuffer().readVarInt());
                    player.setGameMode(getBuffer().readVarInt());

                    // This flag decides whether a name string follows. The same flag value is
                    // passed to setOnline.
                    boolean hasCustomName = getBuffer().readBoolean();
                    player.setOnline(hasCustomName);
                    if (hasCustomName)
                        player.setRawName(getBuffer().readString());

                    events[i] = new ListAddPlayerEvent(player);
                    break;
                case 1:
                    new ListHeaderEvent(uuid, getBuffer().readVarInt());
                    break;
                case 2:
                    new ListFooterEvent(uuid, getBuffer().readVarInt());
                    break;
                case 3:
                    boolean hasDisplayName = getBuffer().readBoolean();
                    ListUpdateDisplayNameEvent event;
                    if (hasDisplayName) {
                        String displayName = getBuffer().readString();
                        event = new ListUpdateDisplayNameEvent(uuid, displayName);
                    } else event = new ListUpdateDisplayNameEvent(uuid);

                    events[i] = event;
                    break;
                case 4:
                    // Removal reads only the UUID, so the player is built empty and given that
                    // UUID as its alias.
                    OnlinePlayer offlinePlayer = new OnlinePlayer();
                    offlinePlayer.setAlias(uuid);
                    events[i] = new ListRemovePlayerEvent(offlinePlayer);
                    break;
            }
        }
    }
}
