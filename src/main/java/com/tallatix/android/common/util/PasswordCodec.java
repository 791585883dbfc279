package com.tallatix.android.common.util;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The stored password: AES (ECB, PKCS5) with a 16-byte key made from the given key text,
 * kept as Base64 (ByteCodec).
 */
public class PasswordCodec {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** The password's AES bytes under the key text. */
    public static byte[] encryptAes(String password, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
            return cipher.doFinal(password.getBytes(UTF8));
        } catch (Exception e) {
            throw new IllegalStateException("password encryption failed", e);
        }
    }

    /** The password from its stored (Base64 of AES under Constants.aesIv) form. */
    public static String decryptPassword(String stored) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec(Constants.aesIv));
        return new String(cipher.doFinal(ByteCodec.transform(stored)), UTF8);
    }

    private static SecretKeySpec keySpec(String key) {
        byte[] raw = new byte[16];
        byte[] text = key.getBytes(UTF8);
        System.arraycopy(text, 0, raw, 0, Math.min(raw.length, text.length));
        return new SecretKeySpec(raw, "AES");
    }
}
