/*
 * Decodes login success by reading two strings in fixed order, the UUID and then the username,
 * into the InLoginSuccess fields.
 */
package com.welviro.core.protocols.clientbound.login;

import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.protocols.base.clientbound.login.InLoginSuccess;

import java.io.IOException;

public class LoginSuccessPacket extends InLoginSuccess {

    public LoginSuccessPacket(PacketBuffer data) throws IOException {
        setUuid( data.readString() );
        setUsername( data.readString() );
    }
}
