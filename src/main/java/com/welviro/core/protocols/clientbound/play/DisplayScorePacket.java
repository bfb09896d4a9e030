/*
 * Decodes a score display update, a position byte followed by an objective name string, and stores
 * both through the InDisplayScore setters.
 */
package com.welviro.core.protocols.clientbound.play;

import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.protocols.base.clientbound.play.InDisplayScore;

import java.io.IOException;

public class DisplayScorePacket extends InDisplayScore {

    public DisplayScorePacket(PacketBuffer data) throws IOException {
        setPosition(data.readByte());
        setObjectiveName( data.readString() );
    }
}
