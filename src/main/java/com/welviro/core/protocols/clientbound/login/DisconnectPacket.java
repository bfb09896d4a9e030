/*
 * Decodes a login-phase disconnect by reading one string from the buffer and storing it as the
 * reason after passing it through StringUtil.unescapeUnicode.
 */
package com.welviro.core.protocols.clientbound.login;

import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.protocols.base.clientbound.login.InDisconnect;
import com.welviro.core.util.StringUtil;

import java.io.IOException;

public class DisconnectPacket extends InDisconnect {

    public DisconnectPacket(PacketBuffer data) throws IOException {
        setReason( StringUtil.unescapeUnicode(
                data.readString()) );
    }
}
