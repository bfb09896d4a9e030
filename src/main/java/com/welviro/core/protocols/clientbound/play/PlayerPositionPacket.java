/*
 * Decodes the player position. It reads three coordinates, then yaw and pitch, then a trailing
 * boolean that is read only so that it is consumed.
 */
package com.welviro.core.protocols.clientbound.play;

import com.welviro.core.networking.packet.ClientboundPacket;
import com.welviro.core.networking.packet.data.PacketBuffer;

public class PlayerPositionPacket extends ClientboundPacket {

    private double x;
    private double y;
    private double feetY;
    private double z;
    private float yaw; //left/right
    private float pitch; //up/down

    public PlayerPositionPacket(PacketBuffer data) {

        this.x = data.readDouble();
        this.y = data.readDouble();
        // Computed once at decode time as 1.62 below the received y; for example, y 65.62 gives
        // feetY 64.0. No getter returns y itself.
        this.feetY = this.y - 1.62D;
        this.z = data.readDouble();
        this.yaw = data.readFloat();
        this.pitch = data.readFloat();

        data.readBoolean();
    }

    public double getFeetY() {
        return feetY;
    }

    public float getPitch() {
        return pitch;
    }

    public double getX() {
        return x;
    }

    public float getYaw() {
        return yaw;
    }

    public double getZ() {
        return z;
    }
}
