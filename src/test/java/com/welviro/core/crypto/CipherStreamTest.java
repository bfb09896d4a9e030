package com.welviro.core.crypto;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.Test;

/** An encrypted packet that is skipped unread leaves the cipher in step for the next one. */
public class CipherStreamTest {

    @Test
    public void skippedPacketsKeepTheCipherInStep() throws IOException {
        // One instance plays both ends: its encrypt side is the server, its decrypt side the client.
        AesCipherStream cipher = new AesCipherStream();
        byte[] traffic = new byte[20];
        cipher.encryptInPlace(traffic);
        cipher.decryptInPlace(traffic);
        for (int skipped : new int[] {10, 9000}) {
            byte[] packet = new byte[skipped];
            cipher.encryptInPlace(packet);
            byte[] next = "next".getBytes(UTF_8);
            cipher.encryptInPlace(next);
            byte[] wire = new byte[skipped + next.length];
            System.arraycopy(packet, 0, wire, 0, skipped);
            System.arraycopy(next, 0, wire, skipped, next.length);

            ByteArrayInputStream in = new ByteArrayInputStream(wire);
            cipher.readEncrypted(in, skipped);
            byte[] rest = in.readAllBytes();
            cipher.decryptInPlace(rest);
            assertEquals("after " + skipped, "next", new String(rest, UTF_8));
        }
    }
}
