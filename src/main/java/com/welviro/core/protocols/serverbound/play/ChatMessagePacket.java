/*
 * Encodes a chat message as the VarInt packet id followed by the text written through
 * VarIntIO.writeString. The message is fixed at construction, so repeated encode calls with the
 * same id give the same bytes.
 */
package com.welviro.core.protocols.serverbound.play;

import com.welviro.core.protocols.MCServerboundPacket;
import com.welviro.core.util.VarIntIO;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ChatMessagePacket extends MCServerboundPacket {
    private String message;

    public ChatMessagePacket(String message) {
        this.message = message;
    }

    @Override
    public byte[] encode(int packetID) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);
        VarIntIO.writeVarInt(packetID, out);
        VarIntIO.writeString(message, out);
        return b.toByteArray();
    }

}
