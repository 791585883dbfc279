package com.dordevel.ffadsdk.AdViews.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.dordevel.ffadsdk.Common.util.BaseAdWrapper;
import com.dordevel.ffadsdk.Common.util.Logger;

public class RewardVideoManager extends BaseAdWrapper<RewardVideoLoader>{

    public RewardVideoManager(Context context){
        super(context);
    }

    /**
     * Returns a new instance on every call, not a shared one.
     */
    @Deprecated
    public static RewardVideoManager getInstance(Context context) {
        RewardVideoManager result = new RewardVideoManager(context);
        return result;
    }

    /**
     * Only the first call per manager loads, and later calls are ignored once an ad exists.
     * Exceptions from loading are logged, not thrown, and clear the ad so a later call tries again.
     */
    public void loadAd(Context context, String userId, String adId, AdConfig config, AdListener listener) {
        if (this.ad == null) {
            this.ad = new RewardVideoLoader(context, listener, config);
            try {
                this.ad.loadAd(userId, adId);
            } catch (Exception e) {
                Logger.errorText(e.getMessage());
                this.ad = null;
            }
        }
    }

    /**
     * Shows only on the main thread and only for an activity that isn't finishing. Otherwise it
     * logs and returns.
     */
    public void showAd(Activity activity) {
        if (this.ad != null) {
            if (activity.isFinishing()) {
                Logger.errorText("showRewardVideoAd error1: activity is finishing");
            } else if (Looper.getMainLooper() != Looper.myLooper()) {
                Logger.errorText("不能在子线程调用 TTRewardVideoAd.showRewardVideoAd");
            } else {
                this.ad.showAd(activity);
            }
        }

    }
}
