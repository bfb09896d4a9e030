package com.welviro.core.protocols.serverbound.handshake;

// Next state requested by the handshake

public enum NextState {
    /**
     * The wire id does not come from this enum's order; HandshakePacket maps STATUS to 1 and
     * anything else to 2.
     */
    STATUS, LOGIN
}
