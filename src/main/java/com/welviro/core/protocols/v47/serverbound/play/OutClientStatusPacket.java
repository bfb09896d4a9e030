/*
 * Client status packet whose encode writes the action as a VarInt instead of the parent's single
 * byte; it keeps its own copy of the action, and encode reads that copy.
 */
package com.welviro.core.protocols.v47.serverbound.play;

import com.welviro.core.protocols.serverbound.play.ClientStatusPacket;
import com.welviro.core.util.VarIntIO;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class OutClientStatusPacket extends ClientStatusPacket {
    /**
     * Set from the same argument passed to super, so this copy and getAction hold the same value.
     */
    private int action;

    public OutClientStatusPacket(int action) {
        super(action);
        this.action = action;
    }

    @Override
    public byte[] encode(int packetId) throws IOException {
        ByteArrayOutputStream s = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(s);
        VarIntIO.writeVarInt(packetId, d);
        // The action goes out as a VarInt, so 1 takes one byte and 300 takes two.
        VarIntIO.writeVarInt(action, d);
        return s.toByteArray();
    }
}
