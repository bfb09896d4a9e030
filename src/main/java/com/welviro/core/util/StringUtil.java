package com.welviro.core.util;

import java.util.Base64;

public class StringUtil {

    public static byte[] decodeDataUri(String dataUri) {
        // Keeps the text after the first comma; without a comma, indexOf returns -1, so the whole
        // string is decoded.
        dataUri = dataUri.substring(dataUri.indexOf(",") + 1);
        return Base64.getDecoder().decode(dataUri.getBytes());
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static String unescapeUnicode(String string) {
        if (string.contains("\\u")) {
            int startidx = string.indexOf("\\u");
            String result = "";
            while (startidx != -1) {
                if (startidx != 0)
                    result += string.substring(0, startidx);
                // Expects exactly four hex digits after the marker; fewer characters throw
                // StringIndexOutOfBoundsException, and non-hex digits throw NumberFormatException.
                String sub = string.substring(startidx + 2, startidx + 6);
                string = string.substring(startidx + 6);
                result += (char) Integer.parseInt(sub, 16);
                startidx = string.indexOf("\\u");
            }
            return result + string;
        }
        return string;
    }
}
