/*
 * Reads one string from the packet buffer in the constructor and exposes it through getText. A
 * failed read surfaces as the constructor's IOException.
 */
package com.welviro.core.protocols.clientbound.ping;

import com.welviro.core.networking.packet.ClientboundPacket;
import com.welviro.core.networking.packet.data.PacketBuffer;

import java.io.IOException;

public class StatusResponsePacket extends ClientboundPacket {

    private String text = "";

    public StatusResponsePacket(PacketBuffer data) throws IOException {

        this.text = data.readString();

    }

    public String getText() {
        return text;
    }
}
