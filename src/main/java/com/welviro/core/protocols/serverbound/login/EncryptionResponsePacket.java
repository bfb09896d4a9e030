/*
 * Serializes the login encryption response. The packet id is written as a VarInt, then the shared
 * secret and the verify token, each as a 16-bit length followed by its bytes. The arrays are
 * written exactly as the constructor received them.
 */
package com.welviro.core.protocols.serverbound.login;

import com.welviro.core.protocols.MCServerboundPacket;
import com.welviro.core.util.VarIntIO;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EncryptionResponsePacket extends MCServerboundPacket {

    private byte[] sharedSecret;
    private byte[] verifyToken;

    public EncryptionResponsePacket(byte[] sharedSecret, byte[] verifyToken) {
        this.sharedSecret = sharedSecret;
        this.verifyToken = verifyToken;
    }

    @Override
    public byte[] encode(int packetId) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(bytes);

        VarIntIO.writeVarInt(packetId, data);
        // A null array throws NullPointerException here, and writeShort keeps only the low 16 bits
        // of the length.
        data.writeShort( getSharedSecret().length );
        data.write(getSharedSecret());
        data.writeShort( getVerifyToken().length );
        data.write(getVerifyToken());

        return bytes.toByteArray();
    }

    public byte[] getSharedSecret() {
        return sharedSecret;
    }

    public byte[] getVerifyToken() {
        return verifyToken;
    }

}
