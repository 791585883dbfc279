/*
 * Records, per page, the furthest screen a list has been scrolled to and posts a local behavior
 * event named with that screen number whenever a new screen is reached. Pages are keyed by
 * activity and optional fragment hash codes. add must register a key first, because scroll ignores
 * keys missing from mScreenData. Once the index passes SCREEN_INDEX_LIMIT the key is removed and
 * reports stop. The name helpers build the prefix that "S<n>" is appended to.
 */
package com.tallatix.android.component.ad.sdk.behavior

import android.app.Activity
import android.support.v4.app.Fragment
import com.tallatix.android.common.events.GeneRepository
import com.tallatix.android.common.util.AppUtils2
import com.tallatix.android.component.log.core.AppLogger

/**
 * @Description 书城、分类、排行列表的翻屏打点
 */

object TDAdvertFlipScreenBehavior {

    /**  屏幕数限制, 达到该数值后不再有打点 */
    var SCREEN_INDEX_LIMIT = 2
    /** 历史滑动数据 */
    var mScreenData = HashMap<String, Int>()
    /** 每一个页面屏幕高度是相同的 */
    var mScreenHeight = AppUtils2.getAppScreenHeight()

    @JvmOverloads
    fun add(activity: Activity, fragment: Fragment? = null) {
        // Resetting to 0 restarts reporting for that page; index 0 never beats the stored 0 in
        // scroll, so the first screen is left to postFirstScreenBehavior.
        mScreenData[createKey(activity, fragment)] = 0
    }

    @JvmOverloads
    fun remove(activity: Activity, fragment: Fragment? = null) {
        mScreenData.remove(createKey(activity, fragment))
    }

    fun removeAll(activity: Activity) {
        val iterator = mScreenData.entries.iterator()
        while (iterator.hasNext()) {
            val key = iterator.next().key
            // The activity-only key is "<hash>-", so this prefix matches that activity's own key
            // and each of its fragment keys.
            if (key.startsWith(createKey(activity)))
                iterator.remove()
        }
    }

    @JvmOverloads
    fun createKey(activity: Activity, fragment: Fragment? = null) =
            "${activity.hashCode()}-${fragment?.hashCode() ?: ""}"

    fun postFirstScreenBehavior(behaviorName: String) = TDAdvertBehaviorUtils.postLocalBehavior("${behaviorName}S" + "1")

    /**
     * 记录滑动屏幕的数值，每滑动一屏进行一次上报
     */
    fun scroll(i: Int, key: String, behaviorName: String) {
        mScreenData[key]?.let {
            // Integer division: with mScreenHeight 2000 and i 4500 the index is 2, and if the
            // stored value is 0 this posts "<name>S3"; index 3 removes the key without posting.
            val currentScreenIndex = i / mScreenHeight
            when {
                currentScreenIndex > SCREEN_INDEX_LIMIT -> {
                    mScreenData.remove(key)
                }
                currentScreenIndex > it -> {
                    mScreenData[key] = currentScreenIndex
                    TDAdvertBehaviorUtils.postLocalBehavior("${behaviorName}S${currentScreenIndex + 1}")
                    AppLogger.debug("当前屏幕滑动索引——> 第 $currentScreenIndex 屏 打点名称 $behaviorName$currentScreenIndex")
                }
                else -> {}
            }
        }
    }

    fun getBookStoreBehaviorName(): String {
        val lType = GeneRepository.getInstance().readLikeType
        return when (lType) {
            0, 1 -> "boyShuCheng"
            2, 5 -> "publishShuCheng"
            3, 4 -> "girlShuCheng"
            else -> "boyShuCheng"
        } + "_" + "display" + "_"
    }

    fun getRankListBehaviorName(position: Int): String {
        return when (position) {
            0 -> "paiHangList_boy"
            1 -> "paiHangList_girl"
            2 -> "paiHangList_publish"
            else -> "paiHangList_boy"
        } + "_" + "display" + "_"
    }

    fun getCategoryListBehaviorName(id: String): String {
        return "fenLeiList" + "_" + id + "_" + "display" + "_"
    }


}
