package com.welviro.core.networking.packet;

/**
 * Represents a clientbound packet from the server. This empty class has
 * no special behavior
 *
 */
public class ClientboundPacket {
}
