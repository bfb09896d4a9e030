/*
 * Charset constants for UTF-8 and ISO-8859-1, looked up once at class load.
 */
package com.welviro.android.util;

import java.nio.charset.Charset;

public class Charsets {

    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public static final Charset ISO_8859_1 = Charset.forName("ISO_8859_1");

}
