/*
 * Encodes a player position-and-look packet from a PlayerPosition snapshot taken at encode time,
 * not at construction. encode writes the id, then calls updateFromState to copy coordinates and
 * angles into the fields. It then writes x, y, eye y and z as doubles, yaw and pitch as floats,
 * and the onGround flag last.
 */
package com.welviro.core.protocols.serverbound.play;

import com.welviro.core.networking.packet.data.PlayerPosition;
import com.welviro.core.protocols.MCServerboundPacket;
import com.welviro.core.util.VarIntIO;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PlayerPositionLookPacket extends MCServerboundPacket {

    /**
     * These stay zero until updateFromState runs with a non-null state, so the getters report
     * values from the last encode or update.
     */
    private double x, y, eyeY, z;

    private float yaw, pitch;

    private PlayerPosition state;

    /**
     * ignoreState is stored and exposed through isIgnoreState, but encode never writes it.
     */
    private boolean onGround, ignoreState;

    public PlayerPositionLookPacket(PlayerPosition state, boolean onGround, boolean ignoreState) {
        this.state = state;
        this.onGround = onGround;
        this.ignoreState = ignoreState;
    }

    @Override
    public byte[] encode(int packetID) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);

        VarIntIO.writeVarInt(packetID, out); // packet id.
        updateFromState();

        out.writeDouble(x);
        out.writeDouble(y);
        out.writeDouble(eyeY);
        out.writeDouble(z);
        out.writeFloat(yaw);
        out.writeFloat(pitch);
        out.writeBoolean(onGround);
        return b.toByteArray();
    }

    public double getY() {
        return y;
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

    public boolean isOnGround() {
        return onGround;
    }

    public boolean isIgnoreState() {
        return ignoreState;
    }

    public void updateFromState() {
        // With a null state the fields keep their previous values, which are zeros if they were
        // never set.
        if(state != null) {
            x = state.getX();
            y = state.getY();
            // Eye y is derived from the feet y, so y 64.0 gives eye y 65.62.
            eyeY = y + 1.62; // eye height.
            z = state.getZ();
            yaw = state.getYaw();
            pitch = state.getPitch();
        }
    }

}
