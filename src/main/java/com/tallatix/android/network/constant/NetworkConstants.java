/*
 * Shared network constants: millisecond timeouts, two numeric codes, string type tags and a helper
 * that hashes an argument list.
 */
package com.tallatix.android.network.constant;

import java.util.Arrays;

public class NetworkConstants {

    /**
     * Timeouts are in milliseconds, e.g. 2 * 60 * 1000 = 120000.
     */
    public static final long TIMEOUT_2_MIN = 2 * 60 * 1000L;
    public static final long TIMEOUT_6_HOURS = 6 * 60 * 60 * 1000L;
    public static final long TIMEOUT_3_HOURS = 3 * 60 * 60 * 1000L;
    public static final long TIMEOUT_6_HOURS_ALT = 6 * 60 * 60 * 1000L;

    public static final int CODE_3054 = 3054;
    public static final int CODE_4581 = 4581;

    public static final String TYPE_RED_PACKETS = "type_red_packets";
    public static final String TYPE_CHAPTER_RED_PACKETS = "type_chapter_red_packets";
    public static final String TYPE_BOOK_DIRECTORY = "type_book_directory";
    public static final String TYPE_OTHER = "type_other";

    /**
     * Delegates to Arrays.hashCode, so the same values in the same order give the same hash; null
     * elements are allowed and a call with no arguments gives 1.
     */
    public static int hashOf(Object... objects) {
        return Arrays.hashCode(objects);
    }
}
