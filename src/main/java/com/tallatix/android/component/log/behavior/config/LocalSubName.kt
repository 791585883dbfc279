/*
 * Defines the string pieces that the behavior builders join with underscores into analytics event
 * names.
 */
package com.tallatix.android.component.log.behavior.config

/**
 * Description：平台打点配置常量
 */
object LocalSubName {

    /**
     * getCategoryListBehaviorName puts the category id between this and DISPLAY.
     */
    const val FENLEILIST = "fenLeiList" // 分类列表 此字符串后跟分类id
    const val PAIHANGLIST_BOY = "paiHangList_boy" // 排行榜列表-男生
    const val PAIHANGLIST_GIRL = "paiHangList_girl" // 排行榜列表-女生
    const val PAIHANGLIST_PUBLISH = "paiHangList_publish" // 排行榜列表-出版

    /**
     * FlipScreenBehavior appends this and then the one-based screen number, such as S2.
     */
    const val S = "S"// 拼接在滑动后
    /**
     * Each of FlipScreenBehavior's name builders ends with this plus a trailing underscore.
     */
    const val DISPLAY = "display" // 展示
    const val DISPLAY_FAILED = "displayFailed" // 展示失败
    const val CLICK = "click" // 点击
    const val SKIP = "skip" // 跳过
    const val GDT = "GDT" // 广点通
    const val CSJ = "CSJ" // 穿山甲
    const val TADU = "tadu"
    /**
     * BOY through ERCIYUAN and TUI_JIAN through ZUI_RE are the values of BookListBehavior's label
     * map.
     */
    const val BOY = "boy" // 男生
    const val GIRL = "girl" // 女生
    const val PUBLISH = "publish" // 出版
    const val ERCIYUAN = "erCiYuan" // 二次元
    const val BOOK_READER = "reader" // 阅读器
    const val BOOK_ITEM = "bookdetail" // 书籍详情
    const val BOOK_LIST_ITEM = "shuDanDetail" // 书单详情
    const val TUI_JIAN = "tuiJian" // 推荐
    const val ZUI_XIN = "zuiXin" // 最新
    const val ZUI_RE = "zuiRe" // 最热

    // 搜索联想
    const val HOT_WORD = "hotWord"
    const val HISTORY = "history"
    const val ASSOCIATION = "association"

    const val KEYWORD = "keyWord"
    const val SEARCH_RESULT = "searchResult"
    const val FIRST_BOOK = "firstBook"
    const val OTHER_BOOK = "otherBook"
    const val ADD_TO_BOOKSHELF = "addtoBookshelf"

    /**
     * getBookStoreBehaviorName picks these from the reading-preference type, and unlisted types
     * fall back to the boy store.
     */
    const val BOYSHUCHENG = "boyShuCheng" // 男生书城
    const val GIRLSHUCHENG = "girlShuCheng" // 女生书城
    const val PUBLISHSHUCHENG = "publishShuCheng" // 出版书城

    /**
     * This has the same text as BOOK_ITEM, and SEARCHRESULT matches SEARCH_RESULT, so names built
     * from either constant of a pair are identical.
     */
    const val BOOKDETAIL = "bookdetail" //    书籍详情页
    const val SHUJIWEIYE = "shuJiWeiYe"
    const val SEARCHRESULT = "searchResult"
}
