/*
 * Decodes health, food and saturation in that order, then marks the player dead when health is at
 * or below zero.
 */
package com.welviro.core.protocols.clientbound.play;

import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.protocols.base.clientbound.play.InUpdateHealth;
import com.welviro.core.util.Log;

public class UpdateHealthPacket extends InUpdateHealth {



    public UpdateHealthPacket(PacketBuffer data) {
        setHealth( data.readFloat() );
        setFood( data.readShort() );
        setSaturation( data.readFloat() );

        Log.info("Health: %s", Float.toString(getHealth()) );

        // A NaN health compares false, so it is not counted as dead.
        setDead( getHealth() <= 0.0f );

    }

    public UpdateHealthPacket() {}


}
