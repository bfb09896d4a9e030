/*
 * Reads the compression threshold from a buffer placed at the packet body and keeps it as given,
 * with no range check on the value returned.
 */
package com.welviro.core.protocols.v47.clientbound.login;

import com.welviro.core.networking.packet.ClientboundPacket;
import com.welviro.core.networking.packet.data.PacketBuffer;

import java.io.IOException;

/**
 * Holds one VarInt and reads nothing after it.
 */
public class SetCompressionPacket extends ClientboundPacket {
    private int threshold;

    public SetCompressionPacket(PacketBuffer buffer) throws IOException {
        threshold = buffer.readVarInt();
    }

    public int getThreshold() {
        return threshold;
    }
}
