package com.welviro.core.util;

import java.util.Base64;

public class Base64Codec {
    private static final Base64Codec INSTANCE = new Base64Codec();

    public static Base64Codec getInstance() {
        return INSTANCE;
    }

    public byte[] decode(byte[] data) {
        return Base64.getDecoder().decode(data);
    }
}
