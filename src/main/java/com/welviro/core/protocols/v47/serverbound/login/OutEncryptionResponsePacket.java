/*
 * Writes the encryption response: the packet id as a VarInt, then the shared secret and the verify
 * token, each as a VarInt length followed by its bytes.
 */
package com.welviro.core.protocols.v47.serverbound.login;

import com.welviro.core.protocols.serverbound.login.EncryptionResponsePacket;
import com.welviro.core.util.VarIntIO;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class OutEncryptionResponsePacket extends EncryptionResponsePacket {

    public OutEncryptionResponsePacket(byte[] sharedSecret, byte[] verifyToken) {
        super(sharedSecret, verifyToken);
    }

    @Override
    public byte[] encode(int packetId) throws IOException {
        ByteArrayOutputStream s = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(s);
        VarIntIO.writeVarInt(packetId, d);

        // Each prefix is the array's own length, so a 128-byte secret is preceded by the bytes
        // 0x80 0x01.
        VarIntIO.writeVarInt(this.getSharedSecret().length, d);
        d.write(this.getSharedSecret());
        VarIntIO.writeVarInt(this.getVerifyToken().length, d);
        d.write(this.getVerifyToken());
        return s.toByteArray();
    }
}
