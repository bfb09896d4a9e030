/*
 * Reads health, food and saturation in stream order (float, VarInt, float), logs the health, and
 * derives the dead flag from health alone.
 */
package com.welviro.core.protocols.v47.clientbound.play;

import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.protocols.clientbound.play.UpdateHealthPacket;
import com.welviro.core.util.Log;

import java.io.IOException;

public class VarIntUpdateHealthPacket extends UpdateHealthPacket {

    public VarIntUpdateHealthPacket(PacketBuffer buffer) throws IOException{
        this.setHealth(buffer.readFloat());
        this.setFood(buffer.readVarInt());
        this.setSaturation(buffer.readFloat());

        // Float.toString fills the %s placeholder, giving text such as 20.0; nothing is printed
        // while no logger is set.
        Log.info("Health: %s", Float.toString(this.getHealth()));

        // Zero or negative health counts as dead: health 0.0 gives dead, 0.5 gives alive.
        this.setDead(this.getHealth() <= 0);
    }
}
