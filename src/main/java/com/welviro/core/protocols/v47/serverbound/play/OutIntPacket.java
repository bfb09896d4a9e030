package com.welviro.core.protocols.v47.serverbound.play;

import com.welviro.core.protocols.serverbound.play.HeldItemChangePacket;
import com.welviro.core.util.VarIntIO;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class OutIntPacket extends HeldItemChangePacket {
    private int value;

    public OutIntPacket(int value) {
        super(value);
        this.value = value;
    }

    @Override
    public byte[] encode(int encoded) throws IOException {
        ByteArrayOutputStream s = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(s);
        VarIntIO.writeVarInt(encoded, d);
        // The value goes out as a VarInt, so 1 takes one byte and 300 takes two.
        VarIntIO.writeVarInt(value, d);
        return s.toByteArray();
    }
}
