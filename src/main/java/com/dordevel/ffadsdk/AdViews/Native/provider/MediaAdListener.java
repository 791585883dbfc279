/*
 * Forwards video events from a self-rendered native ad's media view to a NativeVideoCallback.
 * Init, loading, start, stop and click events are ignored, and each other event calls the
 * callback. A load reports the duration before the start call, and an error passes only the SDK
 * error code.
 */
package com.dordevel.ffadsdk.AdViews.Native.provider;

import com.dordevel.ffadsdk.AdViews.Native.NativeVideoCallback;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.comm.util.AdError;

class MediaAdListener implements NativeADMediaListener {
    final UnifiedNativeAd owner;
    /**
     * It is never null-checked, so a null callback fails on the first handled event.
     */
    final NativeVideoCallback callback;

    MediaAdListener(UnifiedNativeAd owner, NativeVideoCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onVideoInit() {
    }

    @Override
    public void onVideoLoading() {
    }

    @Override
    public void onVideoReady() {
        callback.onVideoPause();
    }

    @Override
    public void onVideoLoaded(int i) {
        callback.onVideoDurationReady(i);
        callback.onVideoStart();
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoPause() {
        callback.onVideoResume();
    }

    @Override
    public void onVideoResume() {
        callback.onVideoFinish();
    }

    @Override
    public void onVideoCompleted() {
        callback.onVideoStop();
    }

    @Override
    public void onVideoError(AdError adError) {
        callback.onVideoError(adError.getErrorCode());
    }

    @Override
    public void onVideoStop() {
    }

    @Override
    public void onVideoClicked() {
    }
}
