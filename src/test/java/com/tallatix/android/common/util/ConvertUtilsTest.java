/*
 * Checks ConvertUtils on small inputs. Hex output is upper case, and hex input in lower case
 * parses back to the same bytes. ASCII letters, digits and space map to their full-width forms,
 * and a string that does not parse, or null, reads as 0.
 */
package com.tallatix.android.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConvertUtilsTest {
    @Test
    public void hexRoundTripsAndBadNumbersReadAsZero() {
        // (byte) 0xab is -85, so the expected "AB" shows that negative bytes print without sign or
        // extension.
        byte[] bytes = {0x00, 0x7f, (byte) 0xab};
        assertEquals("007FAB", ConvertUtils.bytesToHex(bytes));
        assertArrayEquals(bytes, ConvertUtils.hexToBytes("007fab"));
        assertEquals("\uff21\u3000\uff11", ConvertUtils.toFullWidth("A 1"));
        assertEquals(0, ConvertUtils.parseIntSafe("12a"));
        assertEquals(0, ConvertUtils.parseIntSafe(null));
    }
}
