/*
 * Stream helpers that keep skipping or reading until the requested count is reached or the stream
 * ends. Neither reports a shortfall; they simply stop at end of stream.
 */
package com.welviro.core.util;

import java.io.IOException;
import java.io.InputStream;

public class StreamUtil {
    public static void skipFully(InputStream inputStream, long bytesToSkip) throws IOException {

        long remaining = bytesToSkip;

        while (remaining > 0)
        {
            // skip may move fewer bytes than requested, so the loop repeats until remaining
            // reaches 0.
            long skipped = inputStream.skip(remaining);

            if (skipped > 0)
            {
                remaining -= skipped;
            }
            else
            {
                if (skipped != 0)
                {
                    throw new IOException("skip() returned a negative value - this should never happen");
                }

                // When skip returns 0, reading one byte tells a stalled stream apart from one that
                // has ended; at end of stream the method returns quietly.
                if (inputStream.read() == -1)
                {
                    break;
                }

                --remaining;
            }
        }
    }

    /**
     * Fills the whole array from index 0.
     */
    public static void readFully(InputStream inputStream, byte[] bytes) throws IOException {
        readFully(inputStream, bytes, 0, bytes.length);
    }

    /**
     * Fills length bytes starting at offset. It stops early at end of stream without reporting, so
     * later bytes keep their old values.
     */
    public static void readFully(InputStream inputStream, byte[] bytes, int offset, int length) throws IOException {

        int total = 0;
        while (total < length) {
            // Each read targets only the part not yet filled, so partial reads accumulate without
            // overwriting earlier bytes.
            int read = inputStream.read(bytes, offset + total, length - total);
            if (read < 0) {
                break;
            }

            total += read;
        }
    }


}
