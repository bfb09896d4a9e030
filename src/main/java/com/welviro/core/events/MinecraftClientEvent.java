package com.welviro.core.events;

/**
 * An event to capture important messages from the minecraft client
 */
public class MinecraftClientEvent {
    /**
     * Constructs a new Minecraft Client Event
     */
    public MinecraftClientEvent() {
    }
}
