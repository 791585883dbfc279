/*
 * Vendor-neutral full-screen ad that the app shows on the main thread. An interaction listener
 * receives video start, show, click, skip and completion events.
 */
package com.dordevel.ffadsdk.AdViews.fullscreen;

import android.app.Activity;
import android.support.annotation.MainThread;

public interface FullScreenAd {
    @MainThread
    void show(Activity activity);

    void setInteractionListener(FullScreenInteractionListener fullScreenVideoAdInteractionListener);

    void setAllowSkip(boolean allowSkip);

    int getAdType();

    public interface FullScreenInteractionListener {
        /**
         * 视频播放完成
         */
        void onVideoComplete();

        /**
         * 视频播放跳过
         */
        void onVideoSkip();

        void onAdClick();

        void onVideoStart();

        void onAdShow();
    }
}
