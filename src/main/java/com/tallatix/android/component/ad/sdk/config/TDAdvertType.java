/*
 * Integer codes for ad slots (0 to 13) and for delivery platforms, with mappings from slot and
 * platform codes to behavior labels. ADType marks parameters that take slot codes, and
 * ADAdvertType marks those that take platform codes. Neither annotation declares any constraint.
 */
package com.tallatix.android.component.ad.sdk.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>
 * Describe : 广告类型
 * <p>
 */

public class TDAdvertType {
    /**
     * Slot codes do not follow declaration order: CHECK_IN is 1, BOOK_INFO_EXTRA is 9 and EXPLORE
     * is 13. Any table indexed by slot code must follow the values, not this listing.
     */
    public static final int SPLASH = 0;

    public static final int BOOK_INFO = 2;
    public static final int BOOK_INFO_EXTRA = 9;
    public static final int BOOK_END = 3;

    public static final int SEARCH = 4;

    public static final int READER_BOTTOM = 5;
    public static final int READER_CHAPTER = 6;
    public static final int BOOK_SHELF = 7;
    public static final int READER_SCREEN = 8;

    public static final int CHECK_FIRST_BANNER = 10;

    public static final int CHECK_SECOND_BANNER = 11;

    public static final int CHECK_THRID_BANNER = 12;

    public static final int CHECK_IN = 1;

    /**
     * 投放平台
     */
    public static final int GDT = 1;
    /**
     * Platform codes reuse 1 to 3, the same numbers as CHECK_IN, BOOK_INFO and BOOK_END, so
     * passing a code from the wrong set still compiles.
     */
    public static final int CSJ = 2;

    public static final int TADU = 3;

    public static final int EXPLORE = 13;

    /**
     * 是否为预加载类型
     */
    public static boolean isPreLoadType(int adType) {
        // Only reader chapter (6) and reader screen (8) are preload types.
        return adType == TDAdvertType.READER_CHAPTER || adType == TDAdvertType.READER_SCREEN;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ADType {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ADAdvertType {

    }

    /**
     * Every slot except BOOK_SHELF gets a label; BOOK_SHELF and unknown codes return an empty
     * string.
     */
    public static String getBehaviorType(@TDAdvertType.ADType int adType) {
        String result = "";
        switch (adType) {
            case TDAdvertType.BOOK_INFO:
                result = "bookdetailAd";
                break;
            case TDAdvertType.BOOK_INFO_EXTRA:
                result = "bookdetailAd2";
                break;
            case TDAdvertType.BOOK_END:
                result = "shuJiWeiYeAd";
                break;
            case TDAdvertType.READER_CHAPTER:
                result = "readerChapterAd";
                break;
            case TDAdvertType.READER_SCREEN:
                result = "readerPageAd";
                break;
            case TDAdvertType.SPLASH:
                result = "loadingPageAd";
                break;
            case TDAdvertType.SEARCH:
                result = "searchAd";
                break;
            case TDAdvertType.CHECK_IN:
                result = "qianDaoAd";
                break;
            case TDAdvertType.CHECK_FIRST_BANNER:
                result = "qianDaoBannerAd1";
                break;
            case TDAdvertType.CHECK_SECOND_BANNER:
                result = "qianDaoBannerAd2";
                break;
            case TDAdvertType.CHECK_THRID_BANNER:
                result = "qianDaoBannerAd3";
                break;
            case TDAdvertType.READER_BOTTOM:
                result = "readerBannerAd";
                break;
            case TDAdvertType.EXPLORE:
                result = "discoveryAd";
                break;
            case TDAdvertType.BOOK_SHELF:
            default:
                break;
        }
        return result;
    }

    /**
     * GDT and CSJ return their fixed names. TADU and any other code return tadu_ followed by
     * posId: TADU with "65" gives tadu_65, and a null posId gives tadu_null.
     */
    public static String getBehaviorAdType(@TDAdvertType.ADAdvertType int advertType, String posId) {
        String result = "tadu_" + posId;
        switch (advertType) {
            case TDAdvertType.GDT:
                result = "GDT";
                break;
            case TDAdvertType.CSJ:
                result = "CSJ";
                break;
            case TDAdvertType.TADU:
            default:
                break;
        }
        return result;
    }

    /**
     * Returns the input unchanged for each of the fourteen slot codes, since every case returns
     * its own constant's value. Any other input returns 13, the EXPLORE code; getType(42), for
     * example, is 13. The literals must change with the constants to keep this true.
     */
    public static int getType(@TDAdvertType.ADType int advertType) {
        int result = 13;
        switch (advertType) {
            case TDAdvertType.SPLASH:
                result = 0;
                break;
            case TDAdvertType.CHECK_IN:
                result = 1;
                break;
            case TDAdvertType.BOOK_INFO:
                result = 2;
                break;
            case TDAdvertType.BOOK_INFO_EXTRA:
                result = 9;
                break;
            case TDAdvertType.BOOK_END:
                result = 3;
                break;
            case TDAdvertType.SEARCH:
                result = 4;
                break;
            case TDAdvertType.READER_BOTTOM:
                result = 5;
                break;
            case TDAdvertType.READER_CHAPTER:
                result = 6;
                break;
            case TDAdvertType.READER_SCREEN:
                result = 8;
                break;
            case TDAdvertType.CHECK_FIRST_BANNER:
                result = 10;
                break;
            case TDAdvertType.CHECK_SECOND_BANNER:
                result = 11;
                break;
            case TDAdvertType.CHECK_THRID_BANNER:
                result = 12;
                break;
            case TDAdvertType.BOOK_SHELF:
                result = 7;
                break;
            case TDAdvertType.EXPLORE:
                result = 13;
                break;
            default:
                break;
        }
        return result;
    }
}
