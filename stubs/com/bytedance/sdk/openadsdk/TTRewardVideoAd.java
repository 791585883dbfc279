// Stand-in for the ByteDance CSJ ad SDK: a placeholder reward video. Showing it plays nothing; it
// reports show, completion, reward and close to the app's listener.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    TTRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        final RewardAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                l.onAdShow();
                l.onVideoComplete();
                l.onRewardVerify(true, 0, "");
                l.onAdClose();
            }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verify, int amount, String name);

        void onSkippedVideo();
    }
}
