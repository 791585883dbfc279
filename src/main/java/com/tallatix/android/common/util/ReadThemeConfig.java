/*
 * Static theme tables of int values. themeColors has seven rows of four entries, and
 * themeTextColors has seven rows of two entries.
 */
package com.tallatix.android.common.util;

import com.tallatix.mitaoread.R;

public class ReadThemeConfig {
    public static final int FIVE_ITEMS = 5;
    public static final int FOUR_ITEMS = 4;
    public static final int SIX_ITEMS = 6;
    /**
     * In rows 1 to 3 the first entry is a drawable resource id, while every other entry in both
     * tables is a literal int.
     */
    public static final int[][] themeColors = new int[][]{new int[]{-1, -14540254, -330003, -2763307}, new int[]{R.drawable.read_bg_y, -13752798, -1975344, -1911365}, new int[]{R.drawable.read_bg_green, -14538718, -3742481, -3677507}, new int[]{R.drawable.read_bg_pink, -13293525, -923672, -1129264}, new int[]{-14081507, -6518921, -14475234, -11846092}, new int[]{-282580952, -9737365, -15198184, -13619152}, new int[]{-15198184, -11513776, -15198184, -13619152}};
    public static final int[][] themeTextColors = new int[][]{new int[]{-2132417051, -14540254}, new int[]{-2134855802, -13752798}, new int[]{-2137278068, -14538718}, new int[]{-2133875791, -13293525}, new int[]{-2145051370, -6518921}, new int[]{-282580952, -9737365}, new int[]{-14606046, -11513776}};
}
