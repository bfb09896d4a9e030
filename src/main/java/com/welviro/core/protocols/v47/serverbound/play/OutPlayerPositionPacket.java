/*
 * Encodes a position-and-look packet. It writes the packet id as a VarInt, then x, y and z as
 * doubles, yaw and pitch as floats, and the on-ground flag. DataOutputStream writes the numbers
 * big-endian.
 */
package com.welviro.core.protocols.v47.serverbound.play;

import com.welviro.core.networking.packet.data.PlayerPosition;
import com.welviro.core.protocols.serverbound.play.PlayerPositionLookPacket;
import com.welviro.core.util.VarIntIO;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class OutPlayerPositionPacket extends PlayerPositionLookPacket {

    public OutPlayerPositionPacket(PlayerPosition position, boolean onGround, boolean ignoreState) {
        super(position, onGround, ignoreState);
    }

    @Override
    public byte[] encode(int packetId) throws IOException {
        ByteArrayOutputStream s = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(s);

        VarIntIO.writeVarInt(packetId, d); // Write the packet ID
        // This call comes after the id and before any getter, so whatever it changes is what the
        // following writes pick up.
        this.updateFromState();

        d.writeDouble(this.getX());
        d.writeDouble(this.getY());
        d.writeDouble(this.getZ());
        d.writeFloat(this.getYaw());
        d.writeFloat(this.getPitch());
        d.writeBoolean(this.isOnGround());
        return s.toByteArray();
    }
}
