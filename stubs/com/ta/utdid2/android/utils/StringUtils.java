// Stand-in for Alibaba's utdid library: its string hash (the same value as String.hashCode, 0 for null).
package com.ta.utdid2.android.utils;

public final class StringUtils {
    private StringUtils() {
    }

    public static int hashCode(String str) {
        return str == null ? 0 : str.hashCode();
    }
}
