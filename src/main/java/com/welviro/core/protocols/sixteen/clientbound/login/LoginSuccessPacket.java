package com.welviro.core.protocols.sixteen.clientbound.login;

import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.protocols.base.clientbound.login.InLoginSuccess;

import java.io.IOException;

public class LoginSuccessPacket extends InLoginSuccess {

    public LoginSuccessPacket(PacketBuffer data) throws IOException {
        // From 1.16 the UUID is sent as two longs, not as a string.
        setUuid( data.readUUID() );
        setUsername( data.readString() );
    }
}
