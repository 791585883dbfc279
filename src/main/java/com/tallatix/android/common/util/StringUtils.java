/*
 * Static string helpers: an emptiness test, null-safe text for any object, a 31-based hash, the
 * number after '#', and a digits-only test.
 */
package com.tallatix.android.common.util;

import java.util.regex.Pattern;

/**
 * 字符串相关的工具类
 */
public class StringUtils {
    /**
     * 是否是空字符串
     *
     */
    public static boolean isEmpty(String str) {
        return (str == null) || (str.length() <= 0);
    }

    /**
     * 将Object类型的转成字符串类型
     *
     */
    public static String toSafeString(Object obj) {
        if (obj != null) {
            // A null object gives an empty string.
            if (obj instanceof String) return ((String) obj).toString();
            else if (obj instanceof Integer) return "" + ((Integer) obj).intValue();
            else if (obj instanceof Long) return "" + ((Long) obj).longValue();
            else if (obj instanceof Double) return "" + ((Double) obj).doubleValue();
            else if (obj instanceof Float) return "" + ((Float) obj).floatValue();
            else if (obj instanceof Short) return "" + ((Short) obj).shortValue();
            else if (obj instanceof Byte) return "" + ((Byte) obj).byteValue();
            else if (obj instanceof Boolean) return ((Boolean) obj).toString();
            else if (obj instanceof Character) return ((Character) obj).toString();
            else return obj.toString();
        } else return "";
    }

    /**
     * Same rolling hash as String.hashCode, wrapping on int overflow: "ab" gives 31*97+98 = 3105,
     * an empty string 0; a null s throws.
     */
    public static int hashString(String s) {
        int h = 0;
        if (s.length() > 0) {
            for (char c : s.toCharArray()) h = 31 * h + c;
        }
        return h;
    }

    /**
     * 解析字符串中#后面的数字，解析失败返回-1
     *
     */
    public static int parseIndexAfterHash(String url) {
        int index = -1;
        try {
            // Parses only the text between the first and second '#': "page#12" gives 12, while
            // "page#x", "page" and a null url all give -1.
            String[] param = url.split("#");
            if (param.length > 1) {
                index = Integer.parseInt(param[1]);
            }
        } catch (Exception ignore) {
        }
        return index;
    }

    /**
     * 是否为数字
     *
     */
    public static boolean isNumeric(String str){
        // The whole string must be ASCII digits, so an empty string gives false.
        Pattern pattern = Pattern.compile("[0-9]+");
        return pattern.matcher(str).matches();
    }

}
