/*
 * Reads and writes VarInts and length-prefixed strings on streams, in the same 7-bits-per-byte
 * encoding as VarIntBuffer.
 */
package com.welviro.core.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class VarIntIO {
    public static void writeString(String string, OutputStream outputStream) throws IOException {
        byte[] bytes = string.getBytes(Charsets.DEFAULT);
        // The prefix counts encoded bytes, not characters, so multi-byte characters lengthen it.
        writeVarInt(bytes.length, outputStream);
        outputStream.write(bytes);
    }

    public static int readVarInt(InputStream inputStream) throws IOException {

        int value = 0;
        int numRead = 0;
        // Holds up to six bytes read, for the error log.
        int[] bytes = new int[6];
        while (true) {
            // At end of stream read returns -1, whose high bit is set, so the loop keeps going and
            // fails with the six-byte error.
            int read = inputStream.read();
            bytes[numRead] = read;
            value |= (read & 0x7F) << numRead++ * 7;
            if (numRead > 5) {
                Log.error("Failed parsing varint, was at %1$s (%2$s)", value, Arrays.toString(bytes));
                throw new IOException("Unexpected Response!");
            }
            // A clear high bit marks the last byte.
            if ((read & 0x80) != 128) {
                break;
            }
        }
        return value;
    }

    /**
     * Negative values always take five bytes, because the unsigned shift keeps the sign bits until
     * the last group.
     */
    public static void writeVarInt(int value, OutputStream out) throws IOException {
        while ((value & -128) != 0) {
            out.write(value & 127 | 128);
            value >>>= 7;
        }
        out.write(value);
    }
}
