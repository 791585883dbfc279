/*
 * Callback interface for per-view events of an AdPlaceholderView: ready, error with a message,
 * playback progress in milliseconds, shown, clicked, dismissed, exposed, closed and rewarded.
 */
package com.dordevel.ffadsdk.AdViews.loader2;

import com.dordevel.ffadsdk.AdViews.Layout.AdPlaceholderView;

public interface AdLayoutListener {
    void onAdViewReady(AdPlaceholderView adsObject);
    void onAdViewError(AdPlaceholderView adsObject,String msg);//加载失败
    void onAdViewProgress(AdPlaceholderView adsObject,long millis);//播放进度回调
    void onAdViewShown(AdPlaceholderView adsObject);
    void onAdViewClicked(AdPlaceholderView adsObject);
    void onAdViewDismissed(AdPlaceholderView adsObject);
    void onAdViewExposed(AdPlaceholderView adsObject);
    void onAdViewClosed(AdPlaceholderView adsObject);
    void onAdViewRewarded(AdPlaceholderView adsObject);
}
