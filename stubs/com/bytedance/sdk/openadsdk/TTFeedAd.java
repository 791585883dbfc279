// Stand-in for the ByteDance CSJ ad SDK: a placeholder feed ad (image ad, no video).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTFeedAd extends TTNativeAd {

    TTFeedAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    public double getVideoDuration() {
        return 0;
    }

    /** The placeholder has no video, so the listener is never called. */
    public void setVideoAdListener(VideoAdListener listener) {
    }

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }
}
