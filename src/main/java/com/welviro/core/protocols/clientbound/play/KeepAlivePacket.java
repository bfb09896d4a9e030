/*
 * Holds an int id that is read once from an incoming packet buffer at construction and then only
 * exposed through a getter.
 */
package com.welviro.core.protocols.clientbound.play;

import com.welviro.core.networking.packet.ClientboundPacket;
import com.welviro.core.networking.packet.data.PacketBuffer;

public class KeepAlivePacket extends ClientboundPacket {

    /**
     * Only the constructor writes this field.
     */
    private int keepAliveId;

    public KeepAlivePacket(PacketBuffer data) {
        // Only one int is consumed from the buffer.
        keepAliveId = data.readInt();
    }

    public int getKeepAliveId() {
        return keepAliveId;
    }
}
