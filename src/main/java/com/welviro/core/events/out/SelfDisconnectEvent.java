/*
 * Carries no data; listeners can tell it apart only by its class.
 */
package com.welviro.core.events.out;

import com.welviro.core.events.MinecraftClientEvent;

public class SelfDisconnectEvent extends MinecraftClientEvent {
}
