/*
 * Decodes a score change, which is an entity name and an action byte. An objective name and an
 * integer value follow only when the action is 0; other actions end after the action byte.
 */
package com.welviro.core.protocols.clientbound.play;

import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.protocols.base.clientbound.play.InUpdateScore;

import java.io.IOException;

public class UpdateScorePacket extends InUpdateScore {

    public UpdateScorePacket(PacketBuffer data) throws IOException {
        setEntityName( data.readString() );
        setAction(data.readByte());

        if(getAction() == 0) {
            setObjectiveName( data.readString() );
            setValue(data.readInt());
        }
    }
}
