/*
 * Tracks how many screen heights each registered page has scrolled and reports one analytics event
 * per newly reached screen. add stores index 0 under a key built from the activity's hash code and
 * an optional fragment's hash code. scroll is then called on each scroll callback with that key,
 * and remove or removeAll drop entries. postFirstScreenBehavior reports screen 1 separately, and
 * scroll reports screens 2 up to SCREEN_INDEX_LIMIT + 1.
 */
package com.tallatix.android.component.behavior2

import android.app.Activity
import android.support.v4.app.Fragment
import com.tallatix.android.common.events.GeneRepository
import com.tallatix.android.common.util.AppUtils2
import com.tallatix.android.component.behavior.AnalyticsEvents
import com.tallatix.android.component.log.behavior.config.LocalSubName
import com.tallatix.android.component.log.core.AppLogger

/**
 * 屏幕滑动的打点计算
 */
object FlipScreenBehavior {

    //  屏幕索引限制
    var SCREEN_INDEX_LIMIT = 2
    //  当前屏幕滚动到的位置索引集合
    var mScreenData = hashMapOf<String, Int>()
    //  单屏高度
    var mScreenHeight = AppUtils2.getAppScreenHeight()

    @JvmOverloads
    fun add(activity: Activity, fragment: Fragment? = null) {
        // Overwrites any existing entry, so adding a page again restarts its reporting.
        mScreenData[createKey(activity, fragment)] = 0
    }

    @JvmOverloads
    fun remove(activity: Activity, fragment: Fragment? = null) {
        mScreenData.remove(createKey(activity, fragment))
    }

    fun removeAll(activity: Activity) {
        // Prefix match on the activity hash, so keys of its fragments are dropped too.
        val prefix = createKey(activity)
        // The prefix ends in a dash, so activity 123 clears 123- and 123-456 but not 1234-.
        mScreenData.keys.removeAll { it.startsWith(prefix) }
    }

    @JvmOverloads
    fun createKey(activity: Activity, fragment: Fragment? = null): String {
        return "${activity.hashCode()}-${fragment?.hashCode() ?: ""}"
    }

    /**
     * 记录第一屏的打点信息
     */
    fun postFirstScreenBehavior(behaviorName: String) {
        // The name always ends in S1, which scroll never emits because its screen numbers start at
        // 2.
        AnalyticsEvents.reportEventNoCallback(
            "${behaviorName}${LocalSubName.S}1"
        )
    }

    /**
     * 从第二屏开始上报打点
     *
     * 此方法需要在滑动时调用，每次回调都会取到当前的滑动位置，从而算出索引，然后上报打点
     *
     * @param y 当前滑动位置
     * @param key add方法中的key，activity.hashcode-fragment.hashcode(fragment可以不传) ，用于区分页面
     * @param behaviorName 打点名称，此方法会根据索引在behaviorName后面拼接suffix[S]，最终上报 behaviorNameS2，behaviorNameS3
     */
    fun scroll(y: Int, key: String, behaviorName: String) {
        // Keys that were never added, or were already removed, are ignored.
        mScreenData[key]?.let { preIndex ->
            //  当前第几屏，从0开始计算
            val screenIndex = y / mScreenHeight

            //  超过屏幕索引限制后不再打点
            if (screenIndex > SCREEN_INDEX_LIMIT) {
                // Later callbacks for this page do nothing until add is called again. With height
                // 2000 and the default limit, y 6000 gives index 3 and ends tracking.
                mScreenData.remove(key)
                return
            }

            // Only a higher index is stored and reported, so scrolling back up reports nothing.
            // Each screen is reported at most once per add. For example, y 4500 at height 2000
            // gives index 2 and reports behaviorNameS3.
            if (screenIndex > preIndex) {
                mScreenData[key] = screenIndex
                //  实际的屏数，原来的屏数都是从0开始计算的，打点需要从第二屏开始，所以+1
                //  打点命名规则：在配置的behaviorName上拼接suffix S，拼页面索引
                AnalyticsEvents.reportEventNoCallback(
                    "${behaviorName}${LocalSubName.S}${screenIndex + 1}"
                )
                val behaviorCompleteFirstScreen = "${behaviorName}${screenIndex}"
                AppLogger.debug("当前屏幕滑动索引——> 第 $screenIndex 屏 打点名称 $behaviorCompleteFirstScreen")
            }
        }
    }

    // 按阅读偏好类型选择书城
    fun getBookStoreBehaviorName() = "${
        when (GeneRepository.getInstance().readLikeType) {
            0, 1 -> LocalSubName.BOYSHUCHENG
            2, 5 -> LocalSubName.PUBLISHSHUCHENG
            3, 4 -> LocalSubName.GIRLSHUCHENG
            else -> LocalSubName.BOYSHUCHENG
        }
    }_${LocalSubName.DISPLAY}_"

    /**
     * Positions 0 to 2 pick the boy, girl and publish rankings, and any other position falls back
     * to boy. For example, 1 gives paiHangList_girl_display_.
     */
    fun getRankListBehaviorName(position: Int) = "${
        when (position) {
            0 -> LocalSubName.PAIHANGLIST_BOY
            1 -> LocalSubName.PAIHANGLIST_GIRL
            2 -> LocalSubName.PAIHANGLIST_PUBLISH
            else -> LocalSubName.PAIHANGLIST_BOY
        }
    }_${LocalSubName.DISPLAY}_"

    fun getCategoryListBehaviorName(id: String) =
        "${LocalSubName.FENLEILIST}_${id}_${LocalSubName.DISPLAY}_"
}
