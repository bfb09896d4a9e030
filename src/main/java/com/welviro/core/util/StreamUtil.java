package com.welviro.core.util;

import java.io.IOException;
import java.io.InputStream;

public class StreamUtil {
    /**
     * Stops quietly at end of stream, leaving the rest unskipped without reporting it.
     */
    public static void skipFully(InputStream inputStream, long bytesToSkip) throws IOException {

        long j = bytesToSkip;

        while (j > 0)
        {
            long l = inputStream.skip(j);

            if (l > 0)
            {
                j -= l;
            }
            else
            {
                // Zero from skip need not mean end of stream, so reading one byte tells the two
                // apart.
                if (l != 0)
                {
                    throw new IOException("skip() returned a negative value - this should never happen");
                }

                if (inputStream.read() == -1)
                {
                    break;
                }

                --j;
            }
        }
    }

    public static void readFully(InputStream inputStream, byte[] bytes) throws IOException {
        readFully(inputStream, bytes, 0, bytes.length);
    }

    /**
     * Fills k bytes starting at offset j. It stops early at end of stream without reporting, so
     * later bytes keep their old values.
     */
    public static void readFully(InputStream inputStream, byte[] bytes, int j, int k) throws IOException {

        int i = 0;
        while (i < k) {
            int l = inputStream.read(bytes, j + i, k - i);
            if (l < 0) {
                break;
            }

            i += l;
        }
    }


}
