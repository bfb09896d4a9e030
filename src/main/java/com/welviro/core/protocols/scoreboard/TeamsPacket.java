/*
 * Decodes a team packet by mode and then applies it to a scoreboard. Mode 0 reads the team
 * properties and the player names, mode 2 reads the properties alone, modes 3 and 4 read the
 * player names alone, and mode 1 reads nothing after the mode byte. updateTeam copies the stored
 * fields onto an existing team, and createTeam builds a new team, applies them, and registers both
 * the team and its players with the manager.
 */
package com.welviro.core.protocols.scoreboard;

import com.welviro.core.model.ScoreboardManager;
import com.welviro.core.model.ScoreboardTeam;
import com.welviro.core.model.chat.ChatMessage;
import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.protocols.base.clientbound.play.InTeams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TeamsPacket extends InTeams
{
    /**
     * These fields stay null or 0 for modes 1, 3 and 4, because only modes 0 and 2 fill them.
     */
    String displayName;
    String nameTagVisibility;
    String collisionRule;
    int color;
    String prefix;
    String suffix;

    public TeamsPacket( PacketBuffer buf) throws IOException
    {
        setName(buf.readString());
        setMode(buf.readByte());
        switch ( getMode() )
        {
            case 0:
                this.displayName = buf.readString();
                // The friendly flags byte after the display name is skipped to keep the buffer
                // aligned; its value is not kept.
                buf.readByte();
                this.nameTagVisibility = buf.readString();
                this.collisionRule = buf.readString();
                this.color = buf.readVarInt();
                prefix = buf.readString();
                this.suffix = buf.readString();
                this.setPlayers(readStringArray( buf ));
                break;
            case 1:
                break;
            case 2:
                this.displayName = buf.readString();
                buf.readByte();
                this.nameTagVisibility = buf.readString();
                this.collisionRule = buf.readString();
                this.color = buf.readVarInt();
                prefix = buf.readString();
                this.suffix = buf.readString();
                break;
            case 3:
                this.setPlayers(readStringArray( buf ));
                break;
            case 4:
                this.setPlayers(readStringArray( buf ));
                break;
        }
    }

    private String[] readStringArray( PacketBuffer buf ) throws IOException
    {
        int count = buf.readVarInt();
        // A negative count is rejected before any allocation. A count of 0 gives an empty array.
        if (count < 0)
        {
            throw new IOException("Invalid string array length: " + count);
        }
        List<String> res = new ArrayList<String>();
        for (int i = 0; i < count; i++)
        {
            res.add(buf.readString());
        }
        return res.toArray(new String[0]);
    }

    @Override
    public void updateTeam(ScoreboardTeam team)
    {
        team.setDisplayName(this.displayName);
        // The color read from the packet is passed to setNameTagVisibility.
        team.setNameTagVisibility(this.color);
        // The prefix and suffix are the last two strings read, as chat JSON; the team keeps their
        // text.
        team.setPrefix(new ChatMessage(prefix, null).getChat().getText());
        team.setSuffix(new ChatMessage(suffix, null).getChat().getText());
    }

    @Override
    public ScoreboardTeam createTeam(ScoreboardManager sbm)
    {
        ScoreboardTeam team = new ScoreboardTeam(sbm, getName());
        team.setDisplayName(this.displayName);
        team.setNameTagVisibility(this.color);
        // updateTeam sets the display name and visibility again, and also sets the prefix and the
        // suffix.
        updateTeam(team);
        sbm.addTeam(team);
        // The players come from getPlayers, which the constructor sets only for modes 0, 3 and 4.
        sbm.addPlayers(getPlayers(), team);
        return team;
    }
}
