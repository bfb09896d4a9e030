/*
 * Decodes a scoreboard objective packet from the buffer: it always reads the objective name and
 * the mode, and reads the rest only for some modes.
 */
package com.welviro.core.protocols.scoreboard;

import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.protocols.base.clientbound.play.InScoreboard;

import java.io.IOException;

public class ScoreboardObjectivePacket extends InScoreboard
{
    public ScoreboardObjectivePacket(PacketBuffer buf) throws IOException
    {
        setObjectiveName(buf.readString());
        setMode(buf.readByte());
        // Only modes 0 and 2 carry a display name and a render type id; every other mode stops
        // after the mode byte.
        if ((getMode() == 0) || (getMode() == 2))
        {
            setDisplayName(buf.readString());
            setRenderTypeFromId(buf.readVarInt());
        }
    }
}
