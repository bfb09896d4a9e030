/*
 * Decodes a team packet by mode and applies it to the scoreboard model. The constructor stores the
 * name, mode and players through inherited setters. It keeps the display name, prefix, suffix,
 * name-tag visibility and color in fields. createTeam builds a ScoreboardTeam from those fields
 * and registers it and its players with the manager. updateTeam copies the same fields onto an
 * existing team. Both methods read fields that are assigned only in modes 0 and 2.
 */
package com.welviro.core.protocols.v47.clientbound.play;

import com.welviro.core.model.ScoreboardManager;
import com.welviro.core.model.ScoreboardTeam;
import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.protocols.base.clientbound.play.InTeams;

import java.io.IOException;

/**
 * The mode byte selects the layout. Mode 0 carries info and players, 2
 * info only, 3 and 4 players only, and other modes read nothing more.
 */
public class TeamsPacket extends InTeams {

    /**
     * These package-private fields keep their default null or zero unless the mode is 0 or 2.
     */
    String displayName, prefix, suffix, nameTagVisibility;
    byte color;

    public TeamsPacket(PacketBuffer buffer) throws IOException {
        this.setName(buffer.readString());
        this.setMode(buffer.readByte());
        switch (getMode()) {
            case 0:
                displayName = buffer.readString();
                prefix = buffer.readString();
                suffix = buffer.readString();
                // This byte sits between the suffix and the name-tag visibility and is read only
                // to move past it. Mode 2 does the same.
                buffer.readByte();
                nameTagVisibility = buffer.readString();

                color = buffer.readByte();
                this.setPlayers(readPlayers(buffer));
                break;
            case 2:
                displayName = buffer.readString();
                prefix = buffer.readString();
                suffix = buffer.readString();
                buffer.readByte();
                nameTagVisibility = buffer.readString();

                color = buffer.readByte();
                break;
            case 3:
                this.setPlayers(readPlayers(buffer));
                break;
            case 4:
                this.setPlayers(readPlayers(buffer));
                break;
        }
    }

    private String[] readPlayers(PacketBuffer buffer) throws IOException {
        int count = buffer.readVarInt();
        // A negative count, or one larger than the readable bytes, throws IOException before
        // allocation. For example, a count of 50 with 20 bytes left fails.
        if (count < 0 || count > buffer.readableBytes())
            throw new IOException("Invalid team player count: " + count);
        String[] players = new String[count];
        for (int i = 0; i < count; i++)
            players[i] = buffer.readString();
        return players;
    }

    @Override
    public void updateTeam(ScoreboardTeam team) {
        team.setDisplayName(displayName);
        team.setPrefix(prefix);
        team.setSuffix(suffix);
        // The color byte read from the packet is what gets stored as the team flags.
        team.setFlags(color);
    }

    @Override
    public ScoreboardTeam createTeam(ScoreboardManager manager) {
        ScoreboardTeam team = new ScoreboardTeam(manager, getName());

        team.setDisplayName(displayName);
        team.setPrefix(prefix);
        team.setSuffix(suffix);
        team.setFlags(color);

        // The team is registered with the manager before the packet's players are attached to it.
        manager.addTeam(team);
        manager.addPlayers(getPlayers(), team);
        return team;
    }
}
