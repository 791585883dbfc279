// Stand-in for the FBReader engine (ZLibrary): a fraction, used for reading progress.
package org.geometerplus.zlibrary.core.util;

public final class RationalNumber {
    public final long Numerator;
    public final long Denominator;

    private RationalNumber(long numerator, long denominator) {
        Numerator = numerator;
        Denominator = denominator;
    }

    /** Null for a zero denominator, as in the engine. */
    public static RationalNumber create(long numerator, long denominator) {
        return denominator == 0 ? null : new RationalNumber(numerator, denominator);
    }

    public float toFloat() {
        return (float) Numerator / Denominator;
    }
}
