/*
 * Decodes a server-sent position and look. It reads three doubles for x, y and z, two floats for
 * yaw and pitch, and one flag byte. Bits 0 to 4 of the flag byte set relX, relY, relZ, relYaw and
 * relPitch, in that order. The getters return the decoded values and flags.
 */
package com.welviro.core.protocols.v47.clientbound.play;

import com.welviro.core.networking.packet.ClientboundPacket;
import com.welviro.core.networking.packet.data.BitMask;
import com.welviro.core.networking.packet.data.PacketBuffer;

public class PlayerPositionPacket extends ClientboundPacket {

    private boolean relX, relY, relZ, relYaw, relPitch;

    private double x, y, z;
    private float yaw, pitch;
    private byte flags;

    public PlayerPositionPacket(PacketBuffer buffer) {
        x = buffer.readDouble();
        y = buffer.readDouble();
        z = buffer.readDouble();
        yaw = buffer.readFloat();
        pitch = buffer.readFloat();
        flags = buffer.readByte();

        readFlags(flags);
    }

    /**
     * Only bits 0 to 4 are queried, so any higher bits have no effect. For example, flags 0x18
     * sets bits 3 and 4, which sets only relYaw and relPitch.
     */
    private void readFlags(byte flags) {
        BitMask mask = new BitMask(flags);
        relX = mask.isBitSet(0);
        relY = mask.isBitSet(1);
        relZ = mask.isBitSet(2);
        relYaw = mask.isBitSet(3);
        relPitch = mask.isBitSet(4);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public float getYaw() {
        return yaw;
    }

    public double getZ() {
        return z;
    }

    public boolean isRelYaw() {
        return relYaw;
    }

    public boolean isRelX() {
        return relX;
    }

    public boolean isRelY() {
        return relY;
    }

    public boolean isRelPitch() {
        return relPitch;
    }

    public boolean isRelZ() {
        return relZ;
    }

    public float getPitch() {
        return pitch;
    }
}
