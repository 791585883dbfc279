/*
 * Lists advert placements and converts them to numeric position codes and string tags, and maps a
 * platform code to a short platform name. Codes go from enum to int through getPositionCode, then
 * from int to a tag or a chapter test through the other methods.
 */
package com.tallatix.android.provider.advert;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public enum AdvertPosition {
    SING_IN,//签到
    BOOK_INFO,//详情页横幅
    BOOK_END,//书籍尾页
    SEARCH,//搜索页
    BANNER,//阅读器横幅
    CHAPTER,//章节链接
    BOOK_SHELF,//书架上
    SCREEN,
    SPLASH,//开屏广告
    BOOK_INFO_EXTRA,//详情页横幅2
    READER_DEFAULT;//阅读器默认广告


    public static final int PLATFORM_GDT = 1;
    public static final int PLATFORM_CSJ = 2;

    /**
     * Codes follow this switch, not declaration order: SPLASH gives 10 and BOOK_INFO_EXTRA gives
     * 9. A null argument throws at the switch, and no constant reaches the final 0.
     */
    public static int getPositionCode(AdvertPosition advertPosition){
        switch (advertPosition) {
            case SING_IN:
                return 1;
            case BOOK_INFO:
                return 2;
            case BOOK_END:
                return 3;
            case SEARCH:
                return 4;
            case BANNER:
                return 5;
            case CHAPTER:
                return 6;
            case BOOK_SHELF:
                return 7;
            case SCREEN:
                return 8;
            case BOOK_INFO_EXTRA:
                return 9;
            case SPLASH:
                return 10;
            case READER_DEFAULT:
                return 11;

        }
        return 0;
    }

    /**
     * Only PLATFORM_CSJ (2) returns "CSJ". PLATFORM_GDT falls out of its empty case, so 1 and any
     * unknown code return "GDT".
     */
    public static String getPlatformName(int platformCOde){
        switch (platformCOde) {
            case PLATFORM_CSJ:
                return "CSJ";
            case PLATFORM_GDT:
        }
        return "GDT";
    }

    /**
     * Code 7 gives an empty tag, while 10, 11, 0 and any other code fall to the default. For
     * example, getPositionCode(READER_DEFAULT) is 11, which yields "loadingPageAd".
     */
    public static String getPositionTag(int adPosition) {
        switch (adPosition) {
            case 1:
                return "qianDaoAd";
            case 2:
                return "bookdetailAd";
            case 3:
                return "shuJiWeiYeAd";
            case 4:
                return "searchAd";
            case 5:
                return "readerBannerAd";
            case 6:
                return "readerChapterAd";
            case 7:
                return "";
            case 8:
                return "readerPageAd";
            case 9:
                return "bookdetailAd2";
            default:
                return "loadingPageAd";
        }
    }

    /**
     * True only for 6, the code that getPositionCode gives CHAPTER.
     */
    public static boolean isChapterPosition(int adPosition) {
        if(adPosition == 6){
            return true;
        }else {
            return false;
        }
    }

    /**
     * With source retention, the compiler drops this marker, and it declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AdvertPositionCode {
    }
}
