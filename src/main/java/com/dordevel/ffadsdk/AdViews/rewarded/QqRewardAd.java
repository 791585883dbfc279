/*
 * Loads and shows a QQ reward video through RewardVideoAD: cancelTimeoutTimer builds a vendor
 * object from the configured app and ad ids and starts its load, QqRewardListener reports the
 * results back, and showVendorAd displays it at most once.
 */
package com.dordevel.ffadsdk.AdViews.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.dordevel.ffadsdk.AdViews.rewardvideo.AdListener;
import com.dordevel.ffadsdk.AdViews.rewardvideo.RewardVideoAdBase;
import com.dordevel.ffadsdk.Common.util.Logger;
import com.dordevel.ffadsdk.request.response.AdItem;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

public class QqRewardAd extends RewardVideoAdBase {

    private RewardVideoAD qqRewardAd;

    public QqRewardAd(Context context, int idx, String vendorAppId, String vendorSlotId, AdItem adItem, AdListener rewardAdListener) {
        super(context, idx, vendorAppId, vendorSlotId, adItem, rewardAdListener);
    }

    @Override
    public void showVendorAd(Activity activity) {
        if (this.qqRewardAd != null && !this.qqRewardAd.hasShown()) {
            long currentTime = SystemClock.elapsedRealtime();
            // only show while the ad has not expired
            if (currentTime < this.qqRewardAd.getExpireTimestamp() - 1000L) {
                this.qqRewardAd.showAD();
            }
        } else {
            Logger.debug("showAd只能调用一次");
        }

    }

    @Override
    public void onDataProcessed() {
    }

    @Override
    public void onAdResponseSuccess() {
    }

    @Override
    protected void cancelTimeoutTimer() {
        super.cancelTimeoutTimer();
        // A new vendor object replaces any earlier one on each call.
        QqRewardListener qqRewardListener = new QqRewardListener(this);
        this.qqRewardAd = new RewardVideoAD(this.context, this.adItem.getSdkInfo().getSdkAppId(), this.adItem.getSdkInfo().getSdkAdId(), qqRewardListener);
        this.qqRewardAd.loadAD();
    }
}
