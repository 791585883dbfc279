/*
 * Static entry point that forwards non-empty behavior strings to TDAdvertBehaviorManager.INSTANCE
 * without a pause flush.
 */
package com.tallatix.android.component.ad.sdk.behavior;

import android.text.TextUtils;

import com.tallatix.android.component.behavior.BehaviorSuffix;

/**
 * 行为数据记录管理类
 */
public class TDAdvertBehaviorUtils {

    public static void postLocalBehavior(String behavior) {
        postLocalBehavior(behavior, null);
    }

    /**
     * Null or empty behavior is ignored; coverSuffix may be null.
     */
    public static void postLocalBehavior(String behavior, BehaviorSuffix coverSuffix) {

        if (!TextUtils.isEmpty(behavior)) {
            TDAdvertBehaviorManager.INSTANCE.saveBehavior(behavior, false, coverSuffix);
        }
    }
}
