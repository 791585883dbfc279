/*
 * Builds analytics event names for actions on search results from the search source, whether the
 * book was first in the list, and the action taken. Unknown source codes map to keyWord and
 * unknown actions to bookdetail.
 */
package com.tallatix.android.component.behavior2

/**
 * 搜索页操作埋点数据
 */
object SearchBookBehavior {

    private const val SEARCH_NAME = "search"

    private const val OP_TYPE_ADD = 1 //加入书架
    private const val OP_TYPE_ITEM = 2 //点击
    private const val OP_TYPE_READER = 3 //阅读

    /**
     * 获取对应的行为名字
     *
     * @param type    搜索内容类型
     * @param isFirst 是否是首位
     * @param opType  搜索结果列表中操作
     */
    fun getRankingBehaviorName(type: Int, isFirst: Boolean, opType: Int): String? {
        // For example, type 2, isFirst true and opType 1 give
        // search_hotWord_searchResult_firstBook_addtoBookshelf.
        return SEARCH_NAME + "_" + getNameByType(type) + "_" + "searchResult" + "_" +
                (if (isFirst) "firstBook" else "otherBook") + "_" + getOpType(opType)
    }

    private fun getNameByType(type: Int): String {
        return when (type) {
            1 -> "history"
            2 -> "hotWord"
            3 -> "keyWord"
            4 -> "association"
            else -> "keyWord"
        }
    }

    private fun getOpType(opType: Int): String {
        return when (opType) {
            OP_TYPE_ADD -> "addtoBookshelf"
            OP_TYPE_ITEM -> "bookdetail"
            OP_TYPE_READER -> "reader"
            else -> "bookdetail"
        }
    }
}
