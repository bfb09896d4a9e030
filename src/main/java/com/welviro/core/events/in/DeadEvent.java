/*
 * Event with no data, raised when the client's player dies.
 */
package com.welviro.core.events.in;

import com.welviro.core.events.MinecraftClientEvent;

public class DeadEvent extends MinecraftClientEvent {
    public DeadEvent() {
    }
}
