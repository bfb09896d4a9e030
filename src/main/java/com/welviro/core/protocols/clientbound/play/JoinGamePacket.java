/*
 * Decodes the join-game packet by reading entity id, gamemode, dimension, difficulty, max players
 * and level type in that fixed wire order.
 */
package com.welviro.core.protocols.clientbound.play;

import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.protocols.base.clientbound.play.InJoinGame;

import java.io.IOException;

public class JoinGamePacket extends InJoinGame {
    public JoinGamePacket(PacketBuffer data) throws IOException {

        setEntityId( data.readInt() );
        setGamemode( data.readByte() );
        // The byte is widened to int with sign extension, so a wire value of 0xFF becomes -1.
        setDimension( (int)data.readByte() );
        setDifficulty( data.readByte() );
        setMaxPlayers( data.readByte() );
        setLevelType( data.readString() );

    }

    protected JoinGamePacket() {
    }

}
