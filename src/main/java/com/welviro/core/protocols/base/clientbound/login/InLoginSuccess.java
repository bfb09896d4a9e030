/*
 * Holds the UUID and username that the server returns when login succeeds, filled in through
 * setters.
 */
package com.welviro.core.protocols.base.clientbound.login;

import com.welviro.core.networking.packet.ClientboundPacket;

public class InLoginSuccess extends ClientboundPacket {
    private String uuid;
    private String username;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setUsername(String name) {
        this.username = name;
    }
}
