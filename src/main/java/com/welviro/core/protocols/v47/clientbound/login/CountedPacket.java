package com.welviro.core.protocols.v47.clientbound.login;

import com.welviro.core.networking.packet.ClientboundPacket;
import com.welviro.core.networking.packet.data.PacketBuffer;

import java.io.IOException;

/**
 * Holds one VarInt and reads nothing after it.
 */
public class CountedPacket extends ClientboundPacket {
    private int count;

    public CountedPacket(PacketBuffer buffer) throws IOException {
        count = buffer.readVarInt();
    }

    public int getCount() {
        return count;
    }
}
