/*
 * Builds analytics event names for ranking-list screens by joining a fixed prefix, a channel word
 * chosen from the store type, a code looked up by the shown list title, and an optional suffix for
 * opening a book's detail. The two-argument overload only forwards with that suffix off, and the
 * object keeps no mutable state.
 */
package com.tallatix.android.component.behavior2

/**
 * 排行榜上报行为，即埋点上报
 */
object RankingBehavior {

    /**
     * Keys are the exact displayed titles, so callers must pass the full title, including the
     * trailing 榜 and any · separator.
     */
    private val rankingCodes: Map<String, String> =
        mapOf(
            "热度榜" to "reDu",
            "好评榜" to "haoPing",
            "精选榜" to "jingXuan",
            "畅销榜" to "changXiao",
            "新书榜" to "xinShu",
            "全本榜" to "quanBen",
            "免费榜" to "mianFei",
            "现代都市榜" to "fenLeiBang_xianDaiDuShi",
            "玄幻奇幻榜" to "fenLeiBang_xuanHuanQiHuan",
            "历史架空榜" to "fenLeiBang_liShiJiaKong",
            "灵异悬疑榜" to "fenLeiBang_lingYiXuanYi",
            "官场军事榜" to "fenLeiBang_guanChangJunShi",
            "起点榜" to "waiZhanBang_qiDian",
            "创世榜" to "waiZhanBang_chuangShi",
            "逐浪榜" to "waiZhanBang_zhuLang",
            "掌阅榜" to "waiZhanBang_zhangYue",
            "现代言情榜" to "fenLeiBang_xianDaiYanQing",
            "穿越古言榜" to "fenLeiBang_chuanYueGuYan",
            "青春校园榜" to "fenLeiBang_qingChunXiaoYuan",
            "仙侠幻言榜" to "fenLeiBang_xianXiaHuanYan",
            "悬疑灵异榜" to "fenLeiBang_xuanYiLingYi",
            "云起榜" to "waiZhanBang_yunQi",
            "潇湘榜" to "waiZhanBang_xiaoXiang",
            "晋江榜" to "waiZhanBang_jinJiang",
            "红袖榜" to "waiZhanBang_hongXiu",
            "阿里榜" to "waiZhanBang_aLi",
            "咪咕榜" to "waiZhanBang_miGu",
            "人气榜" to "renQi",
            "异能·幻想榜" to "yiNengHuanXiang",
            "校园·青春榜" to "xiaoYuanQingChun",
            "动漫·同人榜" to "dongManTongRen",
            "日常·变身榜" to "riChangBianShen",
            "剑与魔法榜" to "jianYuMoFa"
        )
    private const val rankingName = "paiHangBang"


    /**
     * 获取对应的行为名字
     *
     * @param type 书城类型
     * @param name 排行版名字
     * @param isClickItem 是否点击item
     */
    fun getRankingBehaviorName(type: Int, name: String, isClickItem: Boolean): String? {
        // For example, type 1, name 好评榜 and isClickItem true give
        // paiHangBang_girl_haoPing_bookdetail. With isClickItem false the last segment is dropped.
        return rankingName + "_" + getNameByType(type) + "_" + rankingCodes[name] + if (isClickItem) "_bookdetail" else ""
    }

    // 默认不是点击item
    fun getRankingBehaviorName(type: Int, name: String): String? {
        return getRankingBehaviorName(type, name, false)
    }

    private fun getNameByType(type: Int): String {
        // Any type outside 0 to 3 falls back to boy, the same word as type 0.
        return when (type) {
            0 -> "boy"
            1 -> "girl"
            2 -> "publish"
            3 -> "erCiYuan"
            else -> "boy"
        }
    }
}
