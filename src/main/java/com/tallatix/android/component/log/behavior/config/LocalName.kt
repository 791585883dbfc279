/*
 * Holds the behavior-tracking event names and ad slot names as compile-time string constants in
 * one object, grouped by comments into page-view, start, display, property, exit, background,
 * timestamp and discovery-page groups. Nothing is computed or stored at runtime, since const
 * values are inlined where they are used. Constants containing %s are templates that must be
 * formatted with one argument before they form an event name.
 */
package com.tallatix.android.component.log.behavior.config

/**
 * 行为采集事件名称定义
 */
object LocalName {
    // PV 事件
    const val BOOK_DETAIL_ADD_TO_BOOKSHELF = "bookdetail_addtoBookshelf"
    const val BOOK_DETAIL_DOWNLOAD = "bookdetail_download"
    const val BOOK_DETAIL_PIC_READER = "bookdetail_pic_reader"
    const val BOOK_DETAIL_SAMEAUTHOR_BOOKDETAIL = "bookdetail_sameAuthor_bookdetail"
    const val BOOK_DETAIL_GUESSLIKE_BOOKDETAIL = "bookdetail_guessLike_bookdetail"
    /**
     * This is a template: formatting with one argument fills the %s, so an argument of 42 gives
     * bookdetail_shuDan_42. The raw constant is not a finished event name.
     */
    const val BOOK_DETAIL_SHUDAN_ID = "bookdetail_shuDan_%s"
    const val BOOKDETAIL_OFFLINEBOOK_SHUYOUZAIKAN_BOOKDETAIL = "bookdetail_offlineBook_shuYouZaiKan_bookdetail"
    const val SHUJIWEIYE_SAMEAUTHOR_BOOKDETAIL = "shuJiWeiYe_sameAuthor_bookdetail"
    const val SHUJIWEIYE_GUESSLIKE_BOOKDETAIL = "shuJiWeiYe_guessLike_bookdetail"
    /**
     * Same template shape as the book detail list name but with the shuJiWeiYe prefix, so the two
     * sources stay distinct after formatting.
     */
    const val SHUJIWEIYE_SHUDAN_ID = "shuJiWeiYe_shuDan_%s"
    /**
     * The value ends at authorPage, so the constant name's last segment is not part of the string.
     */
    const val BOOKDETAIL_AUTHORPAGE_BOOKDETAIL = "bookdetail_authorPage"
    const val READHISTORY_BOOKDETAIL = "readHistory_bookdetail"
    const val BOOKSHELF_READER = "bookshelf_reader"
    const val BOOKSTORE_BOOKSHELF_READER = "bookstore_bookshelf_reader"
    const val CHAPING_BOOKDETAIL = "chaPing_bookdetail"
    const val CHAPING_READER = "chaPing_reader"
    const val CHAPING_CLICK = "chaPing_click"
    const val LOADINGPAGE_BOOKDETAIL = "loadingPage_bookdetail"
    const val LOADINGPAGE_CLICK = "loadingPage_click"
    const val PUSH_BOOKDETAIL = "push_bookdetail"
    const val PUSH_CLICK = "push_click"
    const val QIANDAO_BOOKDETAIL = "qianDao_bookdetail"
    const val QIANDAO_CLICK = "qianDao_click"
    const val SHUHUANG_SEARCHRESULT_FIRSTBOOK_BOOKDETAIL = "shuHuang_searchResult_firstBook_bookdetail"
    const val SHUHUANG_SEARCHRESULT_OTHERBOOK_BOOKDETAIL = "shuHuang_searchResult_otherBook_bookdetail"
    const val SHUHUANG_SEARCHRESULT_FIRSTBOOK_ADDTOBOOKSHELF = "shuHuang_searchResult_firstBook_addtoBookshelf"

    // start 事件
    const val START = "start"

    // display 事件
    const val BOOKSHELF_DISPLAY = "bookshelf_display"
    const val QIANDAO_DISPLAY = "qianDao_display"
    const val CATALOGUE_DISPLAY = "catalogue_display"
    const val SEARCH_DISPLAY = "search_display"
    const val PERSONALCENTER_DISPLAY = "personalCenter_display"
    const val READER_PAGETURNING = "reader_pageTurning"
    /**
     * The name and the value differ: the string uses the readerPageAd prefix, the same as
     * READER_PAGE_AD, with display and daDi segments added.
     */
    const val READER_SCREEN_DEFAULT_DISPLAY = "readerPageAd_display_daDi"
    const val READER_SCREEN_DEFAULT_CLICK = "readerPageAd_click_daDi"
    const val SHUHUANG_SEARCHRESULT_OTHERBOOK_ADDTOBOOKSHELF = "shuHuang_searchResult_otherBook_addtoBookshelf"
    const val SHUHUANG_SEARCHRESULT_FIRSTBOOK_READER = "shuHuang_searchResult_firstBook_reader"
    // 书评相关PV事件
    const val READER_BOOKREVIEW = "reader_bookreview"
    const val BOOKDETAIL_BOOKREVIEW = "bookdetail_bookreview"
    const val SHUJIWEIYE_BOOKREVIEW = "shuJiWeiYe_bookreview"
    const val WRITEBOOKREVIEW_SUBMIT = "writebookreview_submit"
    const val BOOKDETAIL_BOOKREVIEWDETAIL = "bookdetail_bookreviewDetail"
    const val SHUJIWEIYE_BOOKREVIEWDETAIL = "shuJiWeiYe_bookreviewDetail"
    const val REPLY_SUBMIT = "reply_submit"
    // 书库PV事件
    const val SHU_KU_BOOK_DETAIL = "shuKu_%s_bookdetail"


    // 广告位
    const val LOADING_PAGE_AD = "loadingPageAd"
    const val QIAN_DAO_AD = "qianDaoAd"
    const val QIAN_DAO_FIRST_BANNER = "qianDaoBannerAd1"
    const val QIAN_DAO_SECOND_BANNER = "qianDaoBannerAd2"
    const val QIAN_DAO_THRID_BANNER = "qianDaoBannerAd3"
    const val BOOK_DETAIL_AD = "bookdetailAd"
    const val BOOK_DETAIL_AD_2 = "bookdetailAd2"
    const val SHU_JI_WEI_YE_AD = "shuJiWeiYeAd"
    const val SEARCH_AD = "searchAd"
    /**
     * The value is discoveryAd, so the word EXPLORE appears only in the constant name.
     */
    const val EXPLORE = "discoveryAd"
    const val READER_BANNER_AD = "readerBannerAd"
    const val READER_CHAPTER_AD = "readerChapterAd"
    const val READER_PAGE_AD = "readerPageAd"

    // property 事件
    const val GENDER = "gender"
    const val Age = "age"

    // display 事件
    const val LOADINGPAGE_DISPLAY = "loadingPage_display"

    // exit 事件
    const val EXIT = "exit"

    // background 事件
    const val BACKGROUND = "background"

    /**
     * There is no %s here, so the string itself holds no book or chapter values.
     */
    const val READ_BID_CHAPTERID = "read_bid_chapterid"

    // 时间戳事件
    const val READTIME_ONLINE_START_TIME = "readtime_online_start_time"
    const val READTIME_ONLINE_END_TIME = "readtime_online_end_time"
    const val READTIME_LOCAL_START_TIME = "readtime_local_start_time"
    const val READTIME_LOCAL_END_TIME = "readtime_local_end_time"

    // 发现页相关事件
    // PV 事件
    const val FEN_LEI_SHU_KU = "faxian_fenLeiShuKu"
    /**
     * Each channel template takes one argument, so 7 gives fenLeiShuKu_boy_7 here or
     * fenLeiShuKu_girl_7 on the next line.
     */
    const val FEN_LEI_SHU_KU_BOY_ID = "fenLeiShuKu_boy_%s"
    const val FEN_LEI_SHU_KU_GIRL_ID = "fenLeiShuKu_girl_%s"
    const val FEN_LEI_SHU_KU_PUBLISH_ID = "fenLeiShuKu_publish_%s"
    const val FEN_LEI_SHU_KU_ERCIYUAN_ID = "fenLeiShuKu_erCiYuan_%s"
    /**
     * The name contains BOY, but the value has no gender segment, so formatting with 7 gives
     * fenLeiShuKu_7_bookdetail.
     */
    const val FEN_LEI_SHU_KU_BOY_ID_BOOKDETAIL = "fenLeiShuKu_%s_bookdetail"

    const val FAXIAN_PAI_HANG_BANG = "faxian_paiHangBang"
    const val PAI_HANG_BANG = "paiHangBang"

    const val FAXIAN_GONG_XIANG_SHU_DAN = "faxian_gongXiangShuDan"
    const val GONG_XIANG_SHU_DAN = "gongXiangShuDan"
    const val GONGXIANGSHUDAN_WODESHUDAN = "gongXiangShuDan_woDeShuDan"
    const val GONGXIANGSHUDAN_WODESHUDAN_SHUDANDETAIL = "gongXiangShuDan_woDeShuDan_shuDanDetail"
    const val GONGXIANGSHUDAN_SEARCHRESULT_SHUDANDETAIL = "gongXiangShuDan_searchResult_shuDanDetail"

    const val MIAN_FEI_ZHUAN_QU = "faxian_mianFeiZhuanQu"

    const val QI_TA_WANG_ZHAN = "faxian_qiTaWangZhan"

    const val SEARCH = "search"

    // 书籍详情页相关事件
    const val BOOK_DETAIL_ID = "bookdetail_%s"
    const val BOOK_DETAIL_READER = "bookdetail_reader"
}
