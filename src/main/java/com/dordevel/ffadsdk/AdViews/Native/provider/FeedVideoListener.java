/*
 * Forwards video playback events from a native feed ad SDK to a NativeVideoCallback, with one
 * callback call per SDK event and no state of its own beyond the two references it is given.
 * Progress updates pass the current position and the duration unchanged. Errors pass only the main
 * error code and drop the extra code.
 */
package com.dordevel.ffadsdk.AdViews.Native.provider;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.dordevel.ffadsdk.AdViews.Native.NativeVideoCallback;

/**
 * Native Video Listener
 * 负责处理Pangolins Video 广告功能回调方法。
 */
class FeedVideoListener implements TTFeedAd.VideoAdListener {
    final ToutiaoNativeAd nativeAd;
    /**
     * It is never null-checked, so every event here needs a non-null callback.
     */
    final NativeVideoCallback callback;

    FeedVideoListener(ToutiaoNativeAd nativeAd, NativeVideoCallback callback) {
        this.nativeAd = nativeAd;
        this.callback = callback;
    }

    @Override
    public void onVideoLoad(TTFeedAd ad) {
        // 视频加载完成
        callback.onVideoStart();
    }

    @Override
    public void onVideoError(int errCode, int extraCode) {
        // 视频出错
        callback.onVideoError(errCode);
    }

    @Override
    public void onVideoAdStartPlay(TTFeedAd ad) {
        // 播放中
        callback.onVideoPause();
    }

    @Override
    public void onVideoAdPaused(TTFeedAd ad) {
        // 暂停
        callback.onVideoResume();
    }

    @Override
    public void onVideoAdContinuePlay(TTFeedAd ad) {
        // 恢复播放
        callback.onVideoFinish();
    }

    @Override
    public void onProgressUpdate(long current, long duration) {
        // 更新视频播放进度
        callback.onVideoProgress(current, duration);
    }

    @Override
    public void onVideoAdComplete(TTFeedAd ad) {
        // 完成播放
        callback.onVideoStop();
    }
}
