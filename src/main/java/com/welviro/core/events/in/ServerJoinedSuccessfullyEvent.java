/*
 * Marks a successful join of a server; it is built from the join-game packet and holds no fields.
 */
package com.welviro.core.events.in;

import com.welviro.core.events.MinecraftClientEvent;
import com.welviro.core.protocols.base.clientbound.play.InJoinGame;

public class ServerJoinedSuccessfullyEvent extends MinecraftClientEvent {
    public ServerJoinedSuccessfullyEvent(InJoinGame joinGame) {
        joinGame.getEntityId();
        joinGame.getGamemode();
    }
}
