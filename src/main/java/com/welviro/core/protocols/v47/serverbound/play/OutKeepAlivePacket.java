/*
 * Encodes a keep-alive reply as the packet id followed by the stored keep-alive id. Both are
 * written as VarInts into a new byte array on each encode call.
 */
package com.welviro.core.protocols.v47.serverbound.play;

import com.welviro.core.protocols.serverbound.play.KeepAliveIdPacket;
import com.welviro.core.util.VarIntIO;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class OutKeepAlivePacket extends KeepAliveIdPacket {

    public OutKeepAlivePacket(int id) {
        super(id);
    }

    @Override
    public byte[] encode(int packetId) throws IOException {
        ByteArrayOutputStream s = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(s);

        VarIntIO.writeVarInt(packetId, d); // Write the packet ID
        // Because the id is a VarInt, its size varies with its value: for example, 5 takes one
        // byte and 300 takes two.
        VarIntIO.writeVarInt(this.getKeepAliveId(), d);
        return s.toByteArray();
    }
}
