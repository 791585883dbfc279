/*
 * Callback interface through which ad placeholder views and their load, show, click, exposure,
 * close, reward and finish events reach the host; BaseAd and StickVideoLoader are the callers
 * shown here.
 */
package com.dordevel.ffadsdk.AdViews.loader2;

import com.dordevel.ffadsdk.AdViews.Layout.AdPlaceholderView;

import java.util.List;

public interface AdEventListener {
    /**
     * May receive null, which StickVideoLoader passes when a load error has dispatch state 1.
     */
    void onAdLoaded(AdPlaceholderView adsObject);

    /**
     * 请求广告失败
     */
    void onAdFailed(String msg);

    void onAdsLoaded(List<AdPlaceholderView> adsObject);

    void onAdShown(AdPlaceholderView adsObject);//展示

    void onAdClicked(AdPlaceholderView adsObject);//点击

    void onAdDismissed(AdPlaceholderView adsObject);//dismiss 流程结束

    void onAdExposed(AdPlaceholderView adsObject);//曝光

    void onAdClosed(AdPlaceholderView adsObject);//播放广告close

    void onAdRewarded(AdPlaceholderView adsObject);//激励

    void onAdFinished(AdPlaceholderView adsObject);//播放广告完成
}
