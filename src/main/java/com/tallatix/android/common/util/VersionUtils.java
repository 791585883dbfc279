/*
 * Tells whether one dotted version is later than another, comparing the parts as numbers.
 */
package com.tallatix.android.common.util;

/**
 * Version comparison ("5.75" against "5.8": numbers compared part by part).
 */
public class VersionUtils {

    /** newVersion is later than currentVersion. */
    public static boolean isNewerVersion(String newVersion, String currentVersion) {
        String[] a = newVersion.trim().split("\\.");
        String[] b = currentVersion == null ? new String[0] : currentVersion.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // A side with fewer parts counts the missing ones as 0, so "1.0" and "1" compare
            // equal.
            int x = i < a.length ? ConvertUtils.parseIntSafe(a[i]) : 0;
            int y = i < b.length ? ConvertUtils.parseIntSafe(b[i]) : 0;
            if (x != y) {
                // The first unequal part decides: "5.75" against "5.8" ties at 5, then 75 > 8, so
                // true.
                return x > y;
            }
        }
        return false;
    }
}
