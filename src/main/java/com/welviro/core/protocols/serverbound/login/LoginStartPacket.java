/*
 * Serializes the login start request by writing the packet id as a VarInt and then the username
 * through VarIntIO.writeString.
 */
package com.welviro.core.protocols.serverbound.login;

import com.welviro.core.protocols.MCServerboundPacket;
import com.welviro.core.util.VarIntIO;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LoginStartPacket extends MCServerboundPacket {

    private String username;

    public LoginStartPacket(String username) {

        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public byte[] encode(int packetId) throws IOException {
        // The returned array holds only these two fields; no outer length prefix is added here.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(bytes);

        VarIntIO.writeVarInt(packetId, data);
        VarIntIO.writeString(username, data);

        return bytes.toByteArray();
    }
}
