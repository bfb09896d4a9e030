package com.welviro.core.protocols.v47.clientbound.play;

import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.protocols.clientbound.play.JoinGamePacket;

import java.io.IOException;

public class BooleanPacket extends JoinGamePacket{
    public BooleanPacket(PacketBuffer buffer) throws IOException {
        super(buffer);
        // The boolean follows the parent's fields, so it must be read after super.
        setFlag(buffer.readBoolean());
    }
    public BooleanPacket(){

    }
    public void setFlag(boolean flag){
    }
}
