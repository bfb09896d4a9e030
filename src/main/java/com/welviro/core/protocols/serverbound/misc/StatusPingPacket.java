/*
 * Encodes a status ping as the VarInt packet id followed by the current wall-clock time in
 * milliseconds, which DataOutputStream writes as an 8-byte big-endian long.
 */
package com.welviro.core.protocols.serverbound.misc;

import com.welviro.core.protocols.MCServerboundPacket;
import com.welviro.core.util.VarIntIO;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class StatusPingPacket extends MCServerboundPacket {

    @Override
    public byte[] encode(int packetID) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);
        VarIntIO.writeVarInt(packetID, out);
        out.writeLong(System.currentTimeMillis());
        return b.toByteArray();
    }


}
