package com.tallatix.android.common.util;

import android.util.Base64;

/**
 * Base64 for the stored account fields and the pay signature: bytes in give the encoded form,
 * an encoded string in gives the bytes back.
 */
public class ByteCodec {

    /** Base64 form of the bytes. */
    public static byte[] transform(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    /** The bytes a Base64 string stands for. */
    public static byte[] transform(String encoded) {
        return Base64.decode(encoded, Base64.DEFAULT);
    }

    /** Base64 form of the bytes. */
    public static byte[] encode(byte[] data) {
        return transform(data);
    }
}
