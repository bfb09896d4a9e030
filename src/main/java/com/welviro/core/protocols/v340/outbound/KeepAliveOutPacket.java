/*
 * Holds a long keep-alive id and encodes it into one byte array: the given packet id as a VarInt,
 * then the long.
 */
package com.welviro.core.protocols.v340.outbound;

import com.welviro.core.protocols.MCServerboundPacket;
import com.welviro.core.util.VarIntIO;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class KeepAliveOutPacket extends MCServerboundPacket {
    private long keepAliveId;

    public KeepAliveOutPacket(long keepAliveId) {
        this.keepAliveId = keepAliveId;
    }

    @Override
    public byte[] encode(int id) throws IOException {
        ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(byteArrayOut);

        VarIntIO.writeVarInt(id, out);
        // DataOutputStream writes the long as eight big-endian bytes, so keepAliveId 5 ends the
        // array with 00 00 00 00 00 00 00 05.
        out.writeLong(keepAliveId);

        return byteArrayOut.toByteArray();
    }
}
