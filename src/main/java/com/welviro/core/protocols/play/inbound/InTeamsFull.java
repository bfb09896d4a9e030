/*
 * Parses a teams packet at construction, reading a name, a mode byte, then fields that depend on
 * the mode. Modes 0 and 2 carry display fields and modes 0, 3 and 4 carry a player list.
 * createTeam builds, registers and fills a new team, while updateTeam copies display fields onto
 * an existing one.
 */
package com.welviro.core.protocols.play.inbound;

import com.welviro.core.model.ScoreboardManager;
import com.welviro.core.model.ScoreboardTeam;
import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.protocols.base.clientbound.play.InTeams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class InTeamsFull extends InTeams {
	
	String displayName, prefix;
	/**
	 * Read last in modes 0 and 2, and passed to setFlags by both team methods.
	 */
	byte color;
	String suffix;
	String nameTagVisibility;
	String collisionRule;
	
	public InTeamsFull(PacketBuffer pb) throws IOException {
		setName(pb.readString());
		setMode(pb.readByte());
		//only read extra data if the mode is create or info
		byte mode = getMode();
		
		switch (mode)
        {
            case 0:
                this.displayName = pb.readString();
                this.prefix = pb.readString();
                this.suffix = pb.readString();
                // Read and discarded so that the strings after it start at the right offset.
                pb.readByte();
                this.nameTagVisibility = pb.readString();
                this.collisionRule = pb.readString();
                this.color = pb.readByte();
                //Create a team
                this.setPlayers(this.readStringArray(pb));
                break;
            case 1:
                //remove a team
                break;
            case 2:
                this.displayName = pb.readString();
                this.prefix = pb.readString();
                this.suffix = pb.readString();
                pb.readByte();
                this.nameTagVisibility = pb.readString();
                this.collisionRule = pb.readString();
                this.color = pb.readByte();;
                //team info
                break;
            case 3:
                //add players
                this.setPlayers(this.readStringArray(pb));
                break;
            case 4:
                //remove players
                this.setPlayers(this.readStringArray(pb));
                break;
            // Unknown modes read nothing past the mode byte.
            default:
                //invalid mode
        }
	}
	
	/**
	 * Reads a VarInt count and then that many strings: a count of 2 reads two strings, 0 gives an
	 * empty array, and a negative count throws IOException before any string is read.
	 */
	private String[] readStringArray(PacketBuffer pb) throws IOException {
        int size = pb.readVarInt();
        if (size < 0)
        {
            throw new IOException("Invalid string array length: " + size);
        }
        List<String> list = new ArrayList<String>();

        for (int i = 0; i < size; ++i)
        {
            list.add(pb.readString());
        }
        return list.toArray(new String[list.size()]);
    }

	@Override
	public void updateTeam(ScoreboardTeam team) {
		team.setDisplayName(displayName);
		team.setPrefix(prefix);
		team.setSuffix(suffix);
		team.setFlags(color);
	}

	@Override
	public ScoreboardTeam createTeam(ScoreboardManager m) {
		ScoreboardTeam t = new ScoreboardTeam(m, getName());
		t.setDisplayName(displayName);
		t.setPrefix(prefix);
		t.setSuffix(suffix);
		t.setFlags(color);
		
		// The team is added to the manager before its players are assigned to it.
		m.addTeam(t);
		m.addPlayers(this.getPlayers(), t);
		return t;
	}
}
