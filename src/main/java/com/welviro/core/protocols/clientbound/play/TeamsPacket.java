/*
 * Decodes a team packet in which the mode byte decides which fields follow the team name. Display
 * name, prefix and suffix are kept in this class, and player names are passed to InTeams.
 * createTeam builds a new ScoreboardTeam from these values, registers it with the manager and
 * assigns the players to it. updateTeam copies the three strings onto an existing team. Modes
 * other than 0, 2, 3 and 4 read nothing after the mode byte.
 */
package com.welviro.core.protocols.clientbound.play;

import com.welviro.core.model.ScoreboardManager;
import com.welviro.core.model.ScoreboardTeam;
import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.protocols.base.clientbound.play.InTeams;

import java.io.IOException;

public class TeamsPacket extends InTeams {

    String displayName;
    String prefix;
    String suffix;

    public TeamsPacket(PacketBuffer data) throws IOException {

        setName(data.readString());
        setMode(data.readByte());

        switch(getMode()) {

            case 0: //name & prefix/suffix, then players
                this.displayName = data.readString();
                this.prefix = data.readString();
                this.suffix = data.readString();
                // The byte after the suffix is read and discarded. With no break, mode 0 then
                // falls through and reads the player list exactly as modes 3 and 4 do.
                data.readByte();

            case 4: //players
            case 3:

                setPlayers(readStringArray(data));
                break;

            case 2: //update name & prefix/suffix
                this.displayName = data.readString();
                this.prefix = data.readString();
                this.suffix = data.readString();
                data.readByte();
        }
    }

    private String[] readStringArray(PacketBuffer data) throws IOException {

        // The count is a signed short. A negative count throws, and zero gives an empty array.
        short len = data.readShort();
        if(len < 0) {
            throw new IOException("Invalid array length: " + len);
        }
        String[] stringArray = new String[len];

        for(int i = 0; i<len; i++) {
            String s = data.readString();
            stringArray[i]=s;
        }

        return stringArray;
    }

    @Override
    public void updateTeam(ScoreboardTeam team) {

        // In modes that carry no strings these fields are still null, and they are copied onto the
        // team as null.
        team.setDisplayName( displayName );
        team.setPrefix( prefix );
        team.setSuffix( suffix );

    }

    @Override
    public ScoreboardTeam createTeam(ScoreboardManager manager) {
        ScoreboardTeam team = new ScoreboardTeam(manager, getName());

        team.setDisplayName(displayName);
        team.setPrefix(prefix);
        team.setSuffix(suffix);

        manager.addTeam(team);
        manager.addPlayers(getPlayers(), team);

        return team;

    }
}
