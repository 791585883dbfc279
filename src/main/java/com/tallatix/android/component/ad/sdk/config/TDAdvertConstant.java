/*
 * String ids for ad slots, in four groups. The TD and FF groups each hold an app id and one
 * position id per slot. The GDT and CSJ groups hold a media id and SDK position ids only for the
 * slots they cover. The TD group has an id for every slot type in TDAdvertType except BOOK_SHELF.
 * Each trailing comment names the slot that an id matches.
 */
package com.tallatix.android.component.ad.sdk.config;

/**
 * <p>
 * Describe : 广告常量
 */

public class TDAdvertConstant {
    /**
     * The app id and the SSP id are separate constants, even though they hold the same value.
     */
    public static final String TD_AD_APP_ID = "1";
    public static final String TD_AD_SSP_ID = "1";

    public static final String TD_AD_POS_ID_SPLASH = "65";               //开屏

    public static final String TD_AD_POS_ID_READER_CHAPTER = "69";       //阅读器章内
    public static final String TD_AD_POS_ID_READER_SCREEN = "68";        //阅读器整章
    public static final String TD_AD_POS_ID_READER_BOTTOM = "70";        //阅读器底部

    public static final String TD_AD_POS_ID_BOOK_INFO = "66";            //书籍详情
    public static final String TD_AD_POS_ID_BOOK_INFO_EXTRA = "67";      //书籍详情第二广告位
    public static final String TD_AD_POS_ID_BOOK_END = "76";             //全书完结

    public static final String TD_AD_POS_ID_SEARCH = "75";               //搜索

    public static final String TD_AD_POS_ID_EXPLORER = "77";             //发现

    public static final String TD_AD_POS_ID_CHECK_IN = "74";             //签到
    public static final String TD_AD_POS_ID_CHECK_BANNER_ONE = "71";     //签到banner1
    public static final String TD_AD_POS_ID_CHECK_BANNER_TWO = "72";     //签到banner2
    public static final String TD_AD_POS_ID_CHECK_BANNER_THREE = "73";   //签到banner3

    /**
     * The FF group has an app id but no separate SSP id.
     */
    public static final String FF_AD_APP_ID = "26";

    public static final String FF_AD_POS_ID_SPLASH = "160";                 //开屏

    public static final String FF_AD_POS_ID_READER_CHAPTER = "168";         //阅读器章内
    public static final String FF_AD_POS_ID_READER_SCREEN = "169";          //阅读器整章
    /**
     * Reader bottom and the three check-in banners hold empty strings in the FF group, unlike the
     * TD group.
     */
    public static final String FF_AD_POS_ID_READER_BOTTOM = "";             //阅读器底部

    public static final String FF_AD_POS_ID_BOOK_INFO = "164";              //书籍详情
    public static final String FF_AD_POS_ID_BOOK_INFO_EXTRA = "165";        //书籍详情第二广告位
    public static final String FF_AD_POS_ID_BOOK_END = "166";               //全书完结
    public static final String FF_AD_POS_ID_SEARCH = "167";                 //搜索
    public static final String FF_AD_POS_ID_EXPLORER = "170";               //发现

    public static final String FF_AD_POS_ID_CHECK_IN = "163";               //签到
    public static final String FF_AD_POS_ID_CHECK_BANNER_ONE = "";          //签到banner1
    public static final String FF_AD_POS_ID_CHECK_BANNER_TWO = "";          //签到banner2
    public static final String FF_AD_POS_ID_CHECK_BANNER_THREE = "";        //签到banner3

    /**
     * GDT ids cover splash, book info, the second book info slot, book end, search, explorer and
     * check-in, but none of the reader slots.
     */
    public static final String GDT_MEDIA_ID = "YOUR_GDT_MEDIA_ID";
    public static final String GDT_AP_POS_ID_SPLASH = "1060245071747610";           //开屏
    public static final String GDT_AP_POS_ID_BOOK_INFO = "6020663604129496";        //书籍详情
    public static final String GDT_AP_POS_ID_BOOK_INFO_EXTRA = "3050665614125477";  //书籍详情第二广告位
    public static final String GDT_AP_POS_ID_BOOK_END_PAGE = "1060561674029408";    //全书完结
    public static final String GDT_AP_POS_ID_SEARCH = "8080065614120439";           //搜索
    public static final String GDT_AP_POS_ID_EXPLORER = "4040366674928550";         //发现
    public static final String GDT_AP_POS_ID_CHECK_IN = "8080269614520415";         //签到


    /**
     * CSJ ids cover only the reader slots: whole chapter, in chapter, and one id shared by the top
     * and bottom banners.
     */
    public static final String CSJ_MEDIA_ID = "YOUR_CSJ_MEDIA_ID";
    public static final String CSJ_AP_POS_ID_SCREEN = "908406649";              //整章
    public static final String CSJ_AP_POS_ID_CHAPTER = "908406880";             //章内
    public static final String CSJ_AP_POS_ID_BANNER = "908406437";              //上下banner
    public static final String BEHAVIOR = "advert_behavior";
}
