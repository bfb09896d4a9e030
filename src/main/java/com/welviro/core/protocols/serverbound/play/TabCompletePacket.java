/*
 * Encodes a tab-complete request as the VarInt packet id followed by the partial text, written
 * with VarIntIO.writeString.
 */
package com.welviro.core.protocols.serverbound.play;

import com.welviro.core.protocols.MCServerboundPacket;
import com.welviro.core.util.VarIntIO;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class TabCompletePacket extends MCServerboundPacket {

    private String text;

    public TabCompletePacket(String text) {
        this.text = text;
    }

    @Override
    public byte[] encode(int packetID) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);
        VarIntIO.writeVarInt(packetID, out);
        // The string is the whole payload and nothing follows it, so the packet ends after the
        // text.
        VarIntIO.writeString(getText(), out);
        return b.toByteArray();
    }

    public String getText() {
        return text;
    }

}
