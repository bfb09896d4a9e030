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
    String teamName;
    String prefix;
    String suffix;
    int friendlyFlags2;
    String nameTagVisibility;
    String collisionRule;

    public TeamsPacket( PacketBuffer buf) throws IOException
    {
        setName(buf.readString());
        setMode(buf.readByte());
        // Mode 1 reads nothing more, 0 and 2 read the team block, and 0, 3 and 4 read a player
        // list. Any other value reads nothing past the mode byte.
        switch ( getMode() )
        {
            case 0:
                this.teamName = buf.readString();
                // This byte between team name and prefix is skipped to keep the buffer aligned;
                // its value is not kept.
                buf.readByte();
                this.prefix = buf.readString();
                this.suffix = buf.readString();
                this.friendlyFlags2 = buf.readVarInt();
                nameTagVisibility = buf.readString();
                this.collisionRule = buf.readString();
                this.setPlayers(readStringArray( buf ));
                break;
            case 1:
                break;
            case 2:
                this.teamName = buf.readString();
                buf.readByte();
                this.prefix = buf.readString();
                this.suffix = buf.readString();
                this.friendlyFlags2 = buf.readVarInt();
                nameTagVisibility = buf.readString();
                this.collisionRule = buf.readString();
                break;
            case 3:
                this.setPlayers(readStringArray( buf ));
                break;
            case 4:
                this.setPlayers(readStringArray( buf ));
                break;
        }
    }

    /**
     * Reads a varint count followed by that many strings. A negative count is rejected, and zero
     * gives an empty array.
     */
    private String[] readStringArray( PacketBuffer buf ) throws IOException
    {
        int count = buf.readVarInt();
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
        team.setDisplayName(this.teamName);
        team.setNameTagVisibility(this.friendlyFlags2);
        // The last two strings read, held in nameTagVisibility and collisionRule, are the prefix and
        // suffix as chat JSON; the team keeps their text.
        team.setPrefix(new ChatMessage(nameTagVisibility, null).getChat().getText());
        team.setSuffix(new ChatMessage(collisionRule, null).getChat().getText());
    }

    @Override
    public ScoreboardTeam createTeam(ScoreboardManager sbm)
    {
        // The team is registered with the manager before players are assigned to it.
        ScoreboardTeam team = new ScoreboardTeam(sbm, getName());
        team.setDisplayName(this.teamName);
        team.setNameTagVisibility(this.friendlyFlags2);
        updateTeam(team);
        sbm.addTeam(team);
        sbm.addPlayers(getPlayers(), team);
        return team;
    }
}
