/*
 * Holds a position and facing that can be set outright or moved by a delta. Each getter and setter
 * is synchronized on the instance, so a single field update is atomic, but reading several getters
 * in a row is not one combined snapshot.
 */
package com.welviro.core.networking.packet.data;

/**
 * Represents an in-game location expressed as a set of x,y,z coordinates
 * and yaw/pitch.
 */
public class PlayerPosition {
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;

    synchronized public float getPitch() { return pitch; }
    synchronized public double getX() { return x; }
    synchronized public double getY() { return y; }
    synchronized public float getYaw() { return yaw; }
    synchronized public double getZ() { return z; }

    @Override
    public String toString() {
        return "Pos: (" + x + "," + y + "," + z + ") pitch:" + pitch + " yaw: " + yaw;
    }

    /**
     * With relative true the argument is added to the current value, so setX(2, true) from x = 5
     * gives 7; with false it replaces the value.
     */
    synchronized public void setX(double x, boolean relative) { this.x = (relative) ? this.x + x : x; }
    synchronized public void setY(double y, boolean relative) { this.y = (relative) ? this.y + y : y; }
    synchronized public void setZ(double z, boolean relative) { this.z = (relative) ? this.z + z : z; }
    
    synchronized public void setPitch(float pitch, boolean relative) { this.pitch = (relative) ? this.pitch + pitch : pitch; }
    synchronized public void setYaw(float yaw, boolean relative) { this.yaw = (relative) ? this.yaw + yaw : yaw; }

}
