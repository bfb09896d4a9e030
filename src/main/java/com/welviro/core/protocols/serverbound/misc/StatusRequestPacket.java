/*
 * Encodes a status request as the packet id alone in one byte, which matches its VarInt form only
 * for ids 0 to 127.
 */
package com.welviro.core.protocols.serverbound.misc;

import com.welviro.core.protocols.MCServerboundPacket;

import java.io.IOException;

public class StatusRequestPacket extends MCServerboundPacket {

    @Override
    public byte[] encode(int packetID) throws IOException {
        return new byte[] { (byte) packetID };
    }

}
