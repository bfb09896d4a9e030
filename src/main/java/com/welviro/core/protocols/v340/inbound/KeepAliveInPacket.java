/*
 * Reads the keep-alive id sent by the server as a long in the constructor and keeps it for
 * getKeepAliveId.
 */
package com.welviro.core.protocols.v340.inbound;

import com.welviro.core.networking.packet.ClientboundPacket;
import com.welviro.core.networking.packet.data.PacketBuffer;

import java.io.IOException;

public class KeepAliveInPacket extends ClientboundPacket {
    private long keepAliveId;

    public KeepAliveInPacket(PacketBuffer buff) throws IOException {
        keepAliveId = buff.readLong();
    }

    public long getKeepAliveId() {
        return this.keepAliveId;
    }

}
