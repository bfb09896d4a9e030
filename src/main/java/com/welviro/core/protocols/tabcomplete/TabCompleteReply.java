/*
 * Decodes a tab-complete reply. It reads past three leading VarInts, then reads a counted list of
 * matches, each with an optional tooltip, and keeps only the match strings, in the order received.
 */
package com.welviro.core.protocols.tabcomplete;

import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.protocols.base.clientbound.play.InTabComplete;
import com.welviro.core.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TabCompleteReply extends InTabComplete
{
    public TabCompleteReply( PacketBuffer buf ) throws IOException
    {
        buf.readVarInt();
        buf.readVarInt();
        buf.readVarInt();
        // The three VarInts before this are read only to move past them; their values are not
        // kept.
        int numMatches = buf.readVarInt();
        // A negative count is rejected; a count of 0 leaves an empty match array.
        if ( numMatches < 0 )
        {
            throw new IOException( "Invalid match count: " + numMatches );
        }
        List<String> matches = new ArrayList<String>();
        List<String> tooltips = new ArrayList<String>();
        for ( int i = 0; i < numMatches; i++ )
        {
            String match = buf.readString();
            boolean tooltipPresent = buf.readBoolean();
            // A tooltip string follows only when its flag is true. It must still be read so that
            // the next match starts at the right byte.
            tooltips.add( ( tooltipPresent ) ? buf.readString() : null );
            matches.add( match );
            Log.info("Autocomplete recieved : %s", match );
        }
        setMatches(matches.toArray(new String[0]));
    }
}
