/*
 * Encodes a plugin message as the packet id VarInt, then the channel through VarIntIO.writeString,
 * then the raw data. The data has no length prefix, so it extends to the end of the packet,
 * matching how the clientbound PluginMessagePacket reads it.
 */
package com.welviro.core.protocols.v47.serverbound.play;

import com.welviro.core.protocols.serverbound.play.PluginMessagePacket;
import com.welviro.core.util.VarIntIO;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class OutPluginMessagePacket extends PluginMessagePacket {
    public OutPluginMessagePacket(String channel, byte[] data) {
        super(channel, data);
    }

    @Override
    public byte[] encode(int packetId) throws IOException {
        ByteArrayOutputStream s = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(s);

        VarIntIO.writeVarInt(packetId, d);
        VarIntIO.writeString(this.getChannel(), d);
        // An empty data array writes nothing here, leaving only the id and the channel.
        d.write(this.getData());
        return s.toByteArray();
    }
}
