/*
 * Callbacks for what happens to a native ad after it is bound to views: exposure, click and show
 * failure.
 */
package com.dordevel.ffadsdk.AdViews.Native;

public interface NativeAdInteractionListener {
    // 信息流广告曝光回调
    void onNativeAdExposured();

    // 信息流广告被点击
    void onNativeAdClicked();

    //信息流广告展示失败
    void onNativeAdShowFail(String error);
}
