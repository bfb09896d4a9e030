package com.welviro.core.protocols.v47.clientbound.play;

import com.welviro.core.networking.packet.ClientboundPacket;
import com.welviro.core.networking.packet.data.PacketBuffer;

import java.io.IOException;

/**
 * Holds one VarInt and reads nothing after it.
 */
public class VarIntPacket extends ClientboundPacket {
    private int count;

    public VarIntPacket(PacketBuffer buffer) throws IOException {
        count = buffer.readVarInt();
    }

    public int getCount() {
        return count;
    }
}
