/*
 * Drives a Baidu reward-video object through the RewardVideoAdBase lifecycle: cancelTimeoutTimer
 * creates it and starts a load, while BaiduRewardListener reports its events back to this object.
 */
package com.dordevel.ffadsdk.AdViews.rewarded;

import android.app.Activity;
import android.content.Context;

import com.dordevel.ffadsdk.AdViews.rewardvideo.AdListener;
import com.dordevel.ffadsdk.AdViews.rewardvideo.RewardVideoAdBase;
import com.dordevel.ffadsdk.request.response.AdItem;

public class BaiduRewardAd extends RewardVideoAdBase {
    com.baidu.mobads.l.a_2 baiduAd;
    int loadCount;

    public BaiduRewardAd(Context context, int idx, String vendorAppId, String vendorSlotId, AdItem adItem, AdListener rewardAdListener) {
        super(context, idx, vendorAppId, vendorSlotId, adItem, rewardAdListener);
    }

    @Override
    public void showVendorAd(Activity activity) {
        // Does nothing until cancelTimeoutTimer has created baiduAd.
        if (this.baiduAd != null) {
            this.baiduAd.b();
        }

    }

    @Override
    public void onDataProcessed() {
        if (this.baiduAd != null) {
            this.baiduAd.d();
        }

    }

    @Override
    public void onAdResponseSuccess() {
        if (this.baiduAd != null) {
            this.baiduAd.c();
        }

    }

    @Override
    protected void cancelTimeoutTimer() {
        super.cancelTimeoutTimer();
        // Runs after the base resets its show state and before a fresh vendor object is created,
        // so each new load gets the full set of retries counted by BaiduRewardListener.
        this.loadCount = 0;
        com.baidu.mobads.l.a_2.a(this.adItem.getSdkInfo().getSdkAppId());
        this.baiduAd = new com.baidu.mobads.l.a_2(this.context, this.adItem.getSdkInfo().getSdkAdId(), new BaiduRewardListener(this));
        this.baiduAd.a();
    }
}
