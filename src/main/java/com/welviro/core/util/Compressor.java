/*
 * Deflates byte arrays at BEST_SPEED, reusing one Deflater and one 1024-byte buffer on each
 * instance, so calls on the same instance must not overlap.
 */
package com.welviro.core.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;

public class Compressor {
    byte[] buffer;
    Deflater deflater;

    public Compressor() {
        deflater = new Deflater(Deflater.BEST_SPEED);
        this.buffer = new byte[1024];
    }

    public byte[] compress(byte[] bytes) {
        // Starts with room for the input length, since fast-level output is usually no larger.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(bytes.length);
        deflater.setInput(bytes);
        // finish marks the end of the input, so the loop drains the complete stream instead of
        // stopping while data is still buffered.
        deflater.finish();
        while (!deflater.finished()) {
            int read = deflater.deflate(buffer);
            outputStream.write(buffer, 0, read);
        }
        // Resets the deflater so the next call begins a new stream.
        deflater.reset();
        try {
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return outputStream.toByteArray();
    }
}
