package com.welviro.core.protocols.serverbound.play;

import com.welviro.core.protocols.MCServerboundPacket;
import com.welviro.core.util.VarIntIO;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class HeldItemChangePacket extends MCServerboundPacket {

    private int slot;

    public HeldItemChangePacket(int slot) {
        this.slot = slot;
    }

    @Override
    public byte[] encode(int packetID) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);
        VarIntIO.writeVarInt(packetID, out);
        // writeByte keeps only the low 8 bits, so slot 257 goes out as 1.
        out.writeByte(getSlot());
        return b.toByteArray();
    }

    public int getSlot() {
        return slot;
    }

}
