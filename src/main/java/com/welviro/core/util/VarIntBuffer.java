/*
 * VarInt codec: the int constructor encodes at once into getBytes, while the no-argument form
 * decodes incrementally, fed one byte at a time through accept until wantsMoreBytes turns false,
 * then read through getValue.
 */
package com.welviro.core.util;

import java.io.IOException;
import java.util.Arrays;

public class VarIntBuffer {

    private int value, shift;
    private boolean moreBytesWanted;
    private byte[] bytes;

    public VarIntBuffer() {
        reset();
    }

    public VarIntBuffer(int value) {

        byte[] tempDataBuffer = new byte[5];
        int offset = 0;
        // Writes 7 bits per byte and sets the high bit while bits remain; 300 encodes as 0xAC
        // 0x02.
        while ((value & -128) != 0) {
            tempDataBuffer[offset++] = (byte) (value & 127 | 128);
            // The unsigned shift lets negative values end, after five bytes.
            value >>>= 7;
        }
        tempDataBuffer[offset++] = (byte) value;
        bytes = Arrays.copyOf(tempDataBuffer, offset);
    }

    public byte[] getBytes() {
        return bytes;
    }

    private void reset() {
        value = 0;
        shift = 0;
        moreBytesWanted = true;
    }

    public void accept(byte b) throws IOException {
        // Places the low 7 bits of each byte at 7 times its index, least significant group first.
        value |= (b & 0x7F) << (shift++ * 7);

        // A sixth byte goes beyond the five an int needs, so it throws.
        if (shift > 5) {
            throw new IOException("Unexpected Response!");
        }

        moreBytesWanted = ((b & 0x80) != 0);
    }

    public int getValue() {
        return value;
    }

    public boolean wantsMoreBytes() {
        return moreBytesWanted;
    }
}
