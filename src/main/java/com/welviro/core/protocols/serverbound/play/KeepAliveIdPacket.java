/*
 * Encodes a keep-alive reply as the VarInt packet id followed by the stored id, written as a fixed
 * 4-byte big-endian int rather than as a VarInt.
 */
package com.welviro.core.protocols.serverbound.play;

import com.welviro.core.protocols.MCServerboundPacket;
import com.welviro.core.util.VarIntIO;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class KeepAliveIdPacket extends MCServerboundPacket {

    private int keepAliveId;

    public KeepAliveIdPacket(int id) {
        keepAliveId = id;
    }

    @Override
    public byte[] encode(int packetID) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);
        VarIntIO.writeVarInt(packetID, out); // packet id.
        // writeInt always emits 4 bytes; for example, id 5 becomes 00 00 00 05.
        out.writeInt(getKeepAliveId());
        return b.toByteArray();
    }

    public int getKeepAliveId() {
        return keepAliveId;
    }

}
