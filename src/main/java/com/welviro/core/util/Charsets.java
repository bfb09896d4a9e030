package com.welviro.core.util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class Charsets {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;
    // Strings on the wire are UTF-8.
    public static final Charset DEFAULT = UTF_8;
    public static final Charset BRAND_CHARSET = UTF_8;
    // The server id is hashed as ISO-8859-1 bytes.
    public static final Charset SERVER_ID_CHARSET = StandardCharsets.ISO_8859_1;
}
