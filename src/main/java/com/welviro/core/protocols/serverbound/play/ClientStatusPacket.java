/*
 * Serverbound packet holding one action number: encode writes the packet id as a VarInt, then the
 * action as a single byte taken through getAction.
 */
package com.welviro.core.protocols.serverbound.play;

import com.welviro.core.protocols.MCServerboundPacket;
import com.welviro.core.util.VarIntIO;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ClientStatusPacket extends MCServerboundPacket {

    private int action;

    public ClientStatusPacket(int action) {
        this.action = action;
    }

    @Override
    public byte[] encode(int packetID) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);
        // The id comes first as a VarInt, so ids 0 to 127 take one byte and 128 takes two.
        VarIntIO.writeVarInt(packetID, out);
        // writeByte keeps only the low 8 bits, so action 257 goes out as 1.
        out.writeByte(getAction());
        return b.toByteArray();
    }

    public int getAction() {
        return action;
    }

}
