/*
 * Decodes an objective update by reading the objective name, the display name and a mode byte, in
 * that order, into InScoreboard.
 */
package com.welviro.core.protocols.clientbound.play;

import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.protocols.base.clientbound.play.InScoreboard;

import java.io.IOException;

public class ScoreboardPacket extends InScoreboard {

    public ScoreboardPacket(PacketBuffer data) throws IOException {
        setObjectiveName(data.readString());
        setDisplayName(data.readString());
        setMode(data.readByte());
    }

}
