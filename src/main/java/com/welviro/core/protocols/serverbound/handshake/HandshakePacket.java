/*
 * Builds the handshake that opens a connection. encode serializes it as packet id, protocol
 * version, server address, port and the requested next state.
 */
package com.welviro.core.protocols.serverbound.handshake;

import com.welviro.core.protocols.MCServerboundPacket;
import com.welviro.core.util.VarIntIO;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class HandshakePacket extends MCServerboundPacket {

    private int protocolVersion;
    private String serverAddress;
    /**
     * The port is held as a char, so writeChar emits it as two unsigned big-endian bytes; a port
     * such as 40000 stays positive, which it would not in a short.
     */
    private char serverPort;
    private NextState nextState; //1 for status, 2 for login


    public HandshakePacket(int protocolVersion, String serverAddress, char serverPort, NextState nextState) {
        this.protocolVersion = protocolVersion;
        this.serverAddress = serverAddress;
        this.serverPort = serverPort;
        this.nextState = nextState;
    }

    private int getNextStateId() {
        // Any value other than STATUS, including LOGIN or null, maps to 2.
        return nextState == NextState.STATUS ? 1 : 2;
    }

    @Override
    public byte[] encode(int packetId) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(bytes);

        VarIntIO.writeVarInt(packetId, data);
        VarIntIO.writeVarInt(protocolVersion, data);
        VarIntIO.writeString(serverAddress, data);
        data.writeChar(serverPort);
        VarIntIO.writeVarInt(getNextStateId(), data);

        return bytes.toByteArray();
    }

}
