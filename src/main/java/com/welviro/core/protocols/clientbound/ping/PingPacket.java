/*
 * Reads a sender timestamp and derives latency by comparing it with System.currentTimeMillis() at
 * decode time.
 */
package com.welviro.core.protocols.clientbound.ping;

import com.welviro.core.networking.packet.ClientboundPacket;
import com.welviro.core.networking.packet.data.PacketBuffer;

public class PingPacket extends ClientboundPacket {

    private long sentTime;
    private long receivedTime;
    private long latency;

    public PingPacket(PacketBuffer data) {

        this.sentTime = data.readLong();
        receivedTime = System.currentTimeMillis();
        // For example, sent 1000 and received 1045 gives a latency of 45.
        latency = receivedTime - sentTime;
    }

    public long getLatency() {
        return latency;
    }
}
