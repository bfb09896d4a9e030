/*
 * Decodes a score update: the entity name, an action byte and the objective name. A VarInt value
 * follows only when the action is 0; for any other action, setValue is never called.
 */
package com.welviro.core.protocols.v47.clientbound.play;

import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.protocols.base.clientbound.play.InUpdateScore;

import java.io.IOException;

public class UpdateScorePacket extends InUpdateScore {
    public UpdateScorePacket(PacketBuffer buffer) throws IOException {
        setEntityName(buffer.readString());
        setAction(buffer.readByte());
        setObjectiveName(buffer.readString());
        if (getAction() == 0) {
            setValue(buffer.readVarInt());
        }
    }
}
