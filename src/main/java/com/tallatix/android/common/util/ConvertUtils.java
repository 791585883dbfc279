/*
 * Converts between dp and px using the system display density, converts between hex text and
 * bytes, turns ASCII into full-width characters, and parses integers with 0 as the fallback.
 */
package com.tallatix.android.common.util;

import android.content.res.Resources;
import android.text.TextUtils;

public class ConvertUtils {

    public static float dpToPx(float dpValue) {
        return dpValue * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dpToPxInt(float dpValue) {
        // Adds 0.5 before truncating so the result rounds: at density 2.75, 10 dp gives 27.5 +
        // 0.5, which becomes 28 px.
        return (int) ((dpValue * Resources.getSystem().getDisplayMetrics().density) +
                0.5f);
    }

    public static int pxToDp(float pxValue) {
        // Uses the same rounding in reverse: 28 px at density 2.75 is 10.18 + 0.5, which truncates
        // to 10 dp.
        return (int) (pxValue / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static String bytesToHex(byte[] buff) {
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < buff.length; i++) {
            // Masking with 0xff turns a signed byte into the range 0 to 255, and one-digit results
            // get a leading zero. Byte -1 becomes "ff" and byte 10 becomes "0a"; both are
            // uppercased at the end.
            String singleBuff = Integer.toHexString(buff[i] & 0xff);
            if (singleBuff.length() == 1) singleBuff = "0" + singleBuff;
            sb.append(singleBuff);
        }
        return sb.toString().toUpperCase().trim();
    }

    public static String hexToString(String s) {
        String str = "0123456789ABCDEF";
        char[] s1 = s.toUpperCase().toCharArray();
        // An odd trailing character is dropped, and the bytes are decoded with the platform
        // default charset. For example, "4a" gives 4*16+10 = 74, the character J.
        byte[] bytes = new byte[s.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (str.indexOf(s1[2 * i]) * 16 + str.indexOf(s1[2 * i + 1]));
        }
        return new String(bytes);
    }

    public static byte[] hexToBytes(String hexString) {
        // Null or empty input returns null rather than an empty array; an odd trailing character
        // is dropped.
        if (hexString == null || hexString.equals("")) return null;
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // The first digit of each pair is the high nibble, so "1F" becomes 1<<4 | 15 = 31.
            d[i] = (byte) (hexCharToByte(hexChars[pos]) << 4 | hexCharToByte(hexChars[pos + 1]));
        }
        return d;
    }

    private static byte hexCharToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    public static String toFullWidth(String input) {
        if (TextUtils.isEmpty(input)) return "";
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // Space becomes U+3000, and each character from '!' to '~' is shifted by 65248 into
            // the full-width block, so 'A' (65) becomes U+FF21. All other characters are left
            // unchanged.
            if (c[i] == ' ') c[i] = '\u3000';
            else if (c[i] > ' ' && c[i] < '\177') c[i] = (char) (c[i] + 65248);
        }
        return new String(c);
    }

    public static int parseIntSafe(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
        } catch (Exception ignore) {
            // Non-numeric text and values outside the int range also return 0, so input "0" and a
            // failed parse give the same result.
            return 0;
        }
    }

}
