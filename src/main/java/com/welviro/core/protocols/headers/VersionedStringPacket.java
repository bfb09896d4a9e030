package com.welviro.core.protocols.headers;

import com.welviro.core.protocols.serverbound.login.LoginStartPacket;
import com.welviro.core.util.VarIntIO;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class VersionedStringPacket extends LoginStartPacket
{
    int protocolVersion;

    public VersionedStringPacket( int protocolVersion, String username)
    {
        super(username);
        this.protocolVersion = protocolVersion;
    }

    @Override
    public byte[] encode(int id) throws IOException
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(baos);

        VarIntIO.writeVarInt(id, out);
        VarIntIO.writeVarInt(this.protocolVersion , out);
        VarIntIO.writeString(super.getUsername(), out);

        return baos.toByteArray();
    }

}
