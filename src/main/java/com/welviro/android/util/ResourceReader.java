package com.welviro.android.util;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

public class ResourceReader {

    /**
     * Reads a raw file from a resource
     * @param resId The resource id referencing the raw file
     * @param ctx A valid Android context
     * @return The complete text, decoded in UTF-8, of the file
     */
    public static String readRawResource(int resId, Context ctx) throws IOException {
        // The whole resource is decoded as UTF-8 by readStream.
        try (InputStream is = ctx.getResources().openRawResource(resId)) {
            return readStream(is);
        }
    }

    public static ArrayList<String> readRawLines(int resourceId, Context ctx) {
        // One entry per line, without line terminators. An empty file gives an empty list. Scanner
        // decodes with the platform default charset.
        ArrayList<String> lines = new ArrayList<>();
        InputStream rawStream = ctx.getResources().openRawResource(resourceId);
        BufferedInputStream buffStream = new BufferedInputStream(rawStream);
        Scanner s = new Scanner(buffStream);
        while (s.hasNextLine()){
            lines.add(s.nextLine());
        }
        s.close();
        return lines;
    }

    public static String readStream(InputStream is) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        // read returns -1 at end of stream.
        int endOfStream = -1;
        byte[] partialData = new byte[1024];
        int partialSize;
        while((partialSize = is.read(partialData)) != endOfStream) {
            // read may fill fewer than 1024 bytes, so only partialSize bytes are copied.
            bo.write(partialData, 0, partialSize);
        }
        // Decoding once at the end keeps multi-byte UTF-8 characters intact when they are split
        // across chunks.
        return bo.toString("UTF-8");
    }


}
