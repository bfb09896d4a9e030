/*
 * Decodes a join-game packet by reading in fixed wire order: int entity id, byte gamemode, int
 * dimension, byte difficulty, byte max players, level-type string, then the reduced-debug boolean.
 * Reordering any read would misparse every later field.
 */
package com.welviro.core.protocols.shared.clientbound.play;

import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.protocols.v47.clientbound.play.ReducedDebugJoinGamePacket;

import java.io.IOException;

public class IntDimensionJoinGamePacket extends ReducedDebugJoinGamePacket {
    public IntDimensionJoinGamePacket(PacketBuffer packetBuffer) throws IOException {
        setEntityId(packetBuffer.readInt());
        setGamemode(packetBuffer.readByte());
        setDimension(packetBuffer.readInt());
        setDifficulty(packetBuffer.readByte());
        setMaxPlayers(packetBuffer.readByte());
        setLevelType(packetBuffer.readString());
        setReducedDebugInfo(packetBuffer.readBoolean());
    }
}
