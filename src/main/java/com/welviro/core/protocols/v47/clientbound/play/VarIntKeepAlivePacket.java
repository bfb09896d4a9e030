/*
 * Reads a keep-alive id sent as a VarInt and keeps it as an int, so whatever value the VarInt
 * reader returns, negatives included, passes through unchanged.
 */
package com.welviro.core.protocols.v47.clientbound.play;

import com.welviro.core.networking.packet.ClientboundPacket;
import com.welviro.core.networking.packet.data.PacketBuffer;

import java.io.IOException;

/**
 * Holds one VarInt and reads nothing after it.
 */
public class VarIntKeepAlivePacket extends ClientboundPacket {
    private int keepAliveId;

    public VarIntKeepAlivePacket(PacketBuffer buffer) throws IOException {
        keepAliveId = buffer.readVarInt();
    }

    public int getKeepAliveId() {
        return keepAliveId;
    }
}
