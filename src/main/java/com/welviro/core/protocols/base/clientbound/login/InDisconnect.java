/*
 * Carries the reason text of a disconnect received during login, set through its setter.
 */
package com.welviro.core.protocols.base.clientbound.login;

import com.welviro.core.networking.packet.ClientboundPacket;

public class InDisconnect extends ClientboundPacket {
    private String reason;

    public String getReason() { return reason; }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
