package com.welviro.core.protocols.play.serverbound.play;

import com.welviro.core.protocols.MCServerboundPacket;
import com.welviro.core.util.VarIntIO;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class KeepAlivePacket extends MCServerboundPacket {
    private int keepAliveId;

    public KeepAlivePacket(int i) {
        keepAliveId = i;
    }

    @Override
    public byte[] encode(int id) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream buf = new DataOutputStream(byteArrayOutputStream);
        VarIntIO.writeVarInt(id, buf);
        VarIntIO.writeVarInt(keepAliveId, buf);
        return byteArrayOutputStream.toByteArray();
    }
}
