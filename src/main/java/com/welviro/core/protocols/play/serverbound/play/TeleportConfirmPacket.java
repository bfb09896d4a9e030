/*
 * Carries one teleport id set at construction. encode writes the packet id and then that id,
 * through VarIntIO, and returns the bytes.
 */
package com.welviro.core.protocols.play.serverbound.play;

import com.welviro.core.protocols.MCServerboundPacket;
import com.welviro.core.util.VarIntIO;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class TeleportConfirmPacket extends MCServerboundPacket {
    private int teleportId;

    public TeleportConfirmPacket(int teleportId) {
        this.teleportId = teleportId;
    }

    @Override
    public byte[] encode(int id) throws IOException {
        // Each call builds a new stream, so repeated encode calls with the same id give the same
        // bytes.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream buf = new DataOutputStream(byteArrayOutputStream);
        VarIntIO.writeVarInt(id, buf);
        VarIntIO.writeVarInt(teleportId, buf);
        return byteArrayOutputStream.toByteArray();
    }
}
