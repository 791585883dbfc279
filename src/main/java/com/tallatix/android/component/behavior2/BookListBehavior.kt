/*
 * Builds shared book-list analytics event names by translating Chinese category and sort labels
 * into English sub-names and joining them with underscores.
 */
package com.tallatix.android.component.behavior2

import com.tallatix.android.component.log.behavior.config.LocalSubName

/**
 * Description：书单打点处理类
 */
object BookListBehavior {
    private const val BOOK_LIST_NAME = "gongXiangShuDan"  //  书单名称
    /**
     * Category and sort labels share this one lookup, and a label not listed here is concatenated
     * as the text null.
     */
    private val dataMap = mapOf(
        "男生网文" to LocalSubName.BOY,
        "女生网文" to LocalSubName.GIRL,
        "出版" to LocalSubName.PUBLISH,
        "二次元" to LocalSubName.ERCIYUAN,
        "推荐" to LocalSubName.TUI_JIAN,
        "最新" to LocalSubName.ZUI_XIN,
        "最热" to LocalSubName.ZUI_RE
    )

    /**
     * 打点名称格式：BOOK_LIST_NAME _ name1(type) _ name2(sort) _  subName (isClickItem)
     * @param type 书单所属分类
     * @param sort 书单排序类型
     * @param isClickItem 点击具体的某个书单
     */
    fun getBehaviorName(type: String, sort: String, isClickItem: Boolean): String? {
        // For example, type 男生网文, sort 最热 and a click give gongXiangShuDan_boy_zuiRe_shuDanDetail.
        return BOOK_LIST_NAME + "_" + dataMap[type] + "_" + dataMap[sort] + (if (isClickItem) "_${LocalSubName.BOOK_LIST_ITEM}" else "")
    }

    /**
     * 打点名称格式：BOOK_LIST_NAME _ name1(type) _ name2(sort)
     */
    fun getBehaviorName(type: String, name: String): String? {
        // Passes false, so the name ends after the sort part.
        return getBehaviorName(type, name, false)
    }
}
