/*
 * Reversible byte masking with a repeating key, carried as Base64 text. Encoding XORs the bytes
 * and then Base64-encodes them without padding. Decoding reverses this, and XOR with the same key
 * restores the original bytes.
 */
package com.welviro.android.util;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * XORs bytes against a key and wraps the result in Base64.
 */
public class XorBase64Codec {

    /**
     *
     * @param ins byte array to xor against
     * @param src byte array to be xored
     */
    public static void xorBytes(byte[] ins, byte[] src) {
        // Changes src in place. Byte i uses key byte i % ins.length, so with a 3-byte key, byte 4
        // uses key byte 1. An empty key with a non-empty src throws ArithmeticException.
        for(int i = 0; i < src.length; i ++)
        {
            src[i] = (byte) (src[i] ^ ins[i % ins.length]);
        }
    }

    public static String encryptToBase64(byte[] seed, byte[] src) {
        // The caller's src array is overwritten with the masked bytes.
        xorBytes(seed, src);
        return Base64.encodeToString(src, Base64.NO_PADDING);
    }

    public static byte[] decryptFromBase64(byte[] seed, String base64) {
        byte[] src = Base64.decode(base64, Base64.NO_PADDING);
        xorBytes(seed, src);
        return src;
    }

    public static byte[] toBytes(UUID uuid) {
        // Writes the UUID as 16 big-endian bytes, most significant half first.
        ByteBuffer b = ByteBuffer.wrap(new byte[16]);
        b.putLong(uuid.getMostSignificantBits());
        b.putLong(uuid.getLeastSignificantBits());
        return b.array();
    }

    public static String encryptString(byte[] seed, String src) {
        // Encodes the string as UTF-8 before masking, and decryptToString decodes with UTF-8 to
        // match.
        return encryptToBase64(seed, src.getBytes(Charsets.UTF_8));
    }

    public static String decryptToString(byte[] seed, String src) {
        return new String(decryptFromBase64(seed, src), Charsets.UTF_8);
    }

}
