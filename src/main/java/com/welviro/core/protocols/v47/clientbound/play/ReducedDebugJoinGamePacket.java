/*
 * Decodes a join-game packet through the superclass and then reads one extra boolean for reduced
 * debug info. The no-argument constructor builds an instance without reading anything.
 */
package com.welviro.core.protocols.v47.clientbound.play;

import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.protocols.clientbound.play.JoinGamePacket;

import java.io.IOException;

public class ReducedDebugJoinGamePacket extends JoinGamePacket{
    public ReducedDebugJoinGamePacket(PacketBuffer buffer) throws IOException {
        super(buffer);
        setReducedDebugInfo(buffer.readBoolean());
    }
    public ReducedDebugJoinGamePacket(){

    }
    public void setReducedDebugInfo(boolean reducedDebugInfo){
    }
}
