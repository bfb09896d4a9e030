/*
 * Builds a packet that keeps the parent's string and adds a transaction id. encode writes the
 * packet id, the transaction id, then the string.
 */
package com.welviro.core.protocols.headers;

import com.welviro.core.protocols.serverbound.login.LoginStartPacket;
import com.welviro.core.util.VarIntIO;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class TransactionTabCompletePacket extends LoginStartPacket
{
    int transactionId;

    public TransactionTabCompletePacket( int transactionId, String text)
    {
        super(text);
        this.transactionId = transactionId;
    }

    @Override
    public byte[] encode(int id) throws IOException
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(baos);

        VarIntIO.writeVarInt(id, out);
        // The transaction id sits between the packet id and the string. Changing the order of
        // these writes changes the bytes the receiver parses.
        VarIntIO.writeVarInt(this.transactionId , out);
        VarIntIO.writeString(super.getUsername(), out);

        return baos.toByteArray();
    }

}
