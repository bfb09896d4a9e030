/*
 * Inflates byte arrays into a buffer of the length the caller declares, reusing one Inflater on
 * each instance.
 */
package com.welviro.core.util;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class Decompressor {
    /**
     * Upper bound of the deflate format: at best two bits encode a 258 byte match.
     */
    private static final long MAX_DEFLATE_RATIO = 1032;

    Inflater inflater;

    public Decompressor() {
        inflater = new Inflater();
    }

    public byte[] decompress(byte[] bytes, int outputLength) throws DataFormatException {
        // Rejects negative lengths and lengths above what the input could expand to; for example,
        // 10 input bytes allow at most 10320 bytes. The long cast stops the product from
        // overflowing an int.
        if (outputLength < 0 || outputLength > (long) bytes.length * MAX_DEFLATE_RATIO) {
            throw new DataFormatException("Invalid decompressed length: " + outputLength);
        }
        try {
            inflater.setInput(bytes);
            byte[] outputBuffer = new byte[outputLength];
            inflater.inflate(outputBuffer);
            return outputBuffer;
        }
        finally {
            // Runs in finally so the inflater is ready for the next call even when inflation
            // throws.
            inflater.reset();
        }
    }
}
