/*
 * Decodes tab-completion results: a VarInt count followed by that many strings. Each string is
 * logged and collected, and the whole set is then passed to setMatches as an array.
 */
package com.welviro.core.protocols.clientbound.play;

import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.protocols.base.clientbound.play.InTabComplete;
import com.welviro.core.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TabCompletePacket extends InTabComplete {
    public TabCompletePacket(PacketBuffer data) throws IOException {

        int count = data.readVarInt();

        // A negative count fails at once; a count of zero leaves an empty array of matches.
        if(count < 0) {
            throw new IOException("Invalid match count: " + count);
        }

        List<String> matches = new ArrayList<String>();

        for(int i = 0; i < count; i++) {
            String match = data.readString();
            matches.add(match);
            Log.info("Autocomplete recieved : %s", match);
        }

        setMatches( matches.toArray(new String[matches.size()]) );
    }
}
