// Stand-in for the FBReader engine (ZLibrary): an RGB colour.
package org.geometerplus.zlibrary.core.util;

public final class ZLColor {
    public final short Red;
    public final short Green;
    public final short Blue;

    public ZLColor(int r, int g, int b) {
        Red = (short) (r & 0xFF);
        Green = (short) (g & 0xFF);
        Blue = (short) (b & 0xFF);
    }

    public ZLColor(int intValue) {
        this(intValue >> 16, intValue >> 8, intValue);
    }

    public int intValue() {
        return (Red << 16) + (Green << 8) + Blue;
    }
}
