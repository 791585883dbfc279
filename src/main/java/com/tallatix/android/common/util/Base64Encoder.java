package com.tallatix.android.common.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 text form of bytes, and back.
 */
public class Base64Encoder {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** Base64 text of the bytes. */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** The bytes of a Base64 text. */
    public static byte[] toBytes(String encoded) {
        return Base64.decode(encoded, Base64.DEFAULT);
    }

    /** The UTF-8 text a Base64 text stands for. */
    public static String decode(String encoded) {
        return new String(toBytes(encoded), UTF8);
    }
}
