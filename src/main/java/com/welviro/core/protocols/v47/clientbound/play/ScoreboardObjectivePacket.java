/*
 * Decodes a scoreboard objective packet: the objective name and a mode byte. Only modes 0 and 2 go
 * on to read a display name and a render type string; every other mode ends after the mode byte.
 */
package com.welviro.core.protocols.v47.clientbound.play;

import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.protocols.base.clientbound.play.InScoreboard;

import java.io.IOException;

public class ScoreboardObjectivePacket extends InScoreboard {

    public ScoreboardObjectivePacket(PacketBuffer buffer) throws IOException {
        setObjectiveName(buffer.readString());
        setMode(buffer.readByte());
        if (getMode() == 0 || getMode() == 2) {
            setDisplayName(buffer.readString());
            setRenderType(buffer.readString());
        }
    }
}
