/*
 * Decodes the server's encryption request, which is a server id string followed by two byte
 * arrays, each prefixed by its own length. The arrays are read in wire order, public key first and
 * then verify token, and the getters expose them. The setters and the empty constructor let the
 * object be filled without a buffer.
 */
package com.welviro.core.protocols.clientbound.login;

import com.welviro.core.networking.packet.ClientboundPacket;
import com.welviro.core.networking.packet.data.PacketBuffer;

import java.io.IOException;

public class EncryptionRequest extends ClientboundPacket {


    public EncryptionRequest(PacketBuffer data) throws IOException {

        serverId = data.readString();

        // readLength runs inside the array expression, so each length is read just before the
        // bytes it sizes.
        data.readBytes( publicKey = new byte[readLength(data)] );
        data.readBytes( verifyToken = new byte[readLength(data)] );
    }

    /**
     * A negative length raises IOException here rather than a NegativeArraySizeException at
     * allocation, so the largest array accepted is 32767 bytes.
     */
    private static int readLength(PacketBuffer data) throws IOException {
        int length = data.readShort();
        if(length < 0) {
            throw new IOException("Invalid length: " + length);
        }
        return length;
    }

    private String serverId;
    private byte[] publicKey;
    private byte[] verifyToken;

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerId() {
        return serverId;
    }

    public byte[] getVerifyToken() {
        return verifyToken;
    }

    public byte[] getPublicKey() {
        return publicKey;
    }

    public void setVerifyToken(byte[] verifyToken) {
        this.verifyToken = verifyToken;
    }

    public void setPublicKey(byte[] publicKey) {
        this.publicKey = publicKey;
    }

    public EncryptionRequest() {}

}
