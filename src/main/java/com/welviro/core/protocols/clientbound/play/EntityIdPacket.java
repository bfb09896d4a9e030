package com.welviro.core.protocols.clientbound.play;

import com.welviro.core.networking.packet.ClientboundPacket;
import com.welviro.core.networking.packet.data.PacketBuffer;

public class EntityIdPacket extends ClientboundPacket {

    private int entityId;

    public EntityIdPacket(PacketBuffer data) {
        // Only one int is consumed from the buffer.
        entityId = data.readInt();
    }

    public int getEntityId() {
        return entityId;
    }
}
