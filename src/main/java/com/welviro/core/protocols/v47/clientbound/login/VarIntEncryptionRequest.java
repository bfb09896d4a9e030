/*
 * Decodes a login-stage encryption request: a server id string, then a public key and a verify
 * token. The key and the token each use a VarInt length followed by that many bytes. All three are
 * stored through the inherited setters.
 */
package com.welviro.core.protocols.v47.clientbound.login;

import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.protocols.clientbound.login.EncryptionRequest;

import java.io.IOException;

public class VarIntEncryptionRequest extends EncryptionRequest {

    public VarIntEncryptionRequest(PacketBuffer buffer) throws IOException {
        this.setServerId(buffer.readString());

        byte[] key = readLengthPrefixed(buffer);
        this.setPublicKey(key);

        byte[] verifyToken = readLengthPrefixed(buffer);
        this.setVerifyToken(verifyToken);

    }

    /**
     * A negative length, or one larger than the bytes still readable, throws IOException before
     * the array is allocated. For example, a length of 300 with 200 bytes left fails.
     */
    private static byte[] readLengthPrefixed(PacketBuffer buffer) throws IOException {
        int length = buffer.readVarInt();
        if (length < 0 || length > buffer.readableBytes())
            throw new IOException("Invalid array length: " + length);
        byte[] data = new byte[length];
        buffer.readBytes(data);
        return data;
    }
}
