/*
 * Fills in every abstract hook of RewardVideoAdBase with an empty body and keeps the base
 * cancelTimeoutTimer, so it creates no vendor ad and showing it displays nothing.
 */
package com.dordevel.ffadsdk.AdViews.rewarded;

import android.app.Activity;
import android.content.Context;

import com.dordevel.ffadsdk.AdViews.rewardvideo.AdListener;
import com.dordevel.ffadsdk.AdViews.rewardvideo.RewardVideoAdBase;
import com.dordevel.ffadsdk.request.response.AdItem;

public class NoopRewardAd extends RewardVideoAdBase {
    public NoopRewardAd(Context context, int idx, String vendorAppId, String vendorSlotId, AdItem adItem, AdListener rewardAdListener) {
        super(context, idx, vendorAppId, vendorSlotId, adItem, rewardAdListener);
    }

    @Override
    public void showVendorAd(Activity activity) {
    }

    @Override
    public void onDataProcessed() {
    }

    @Override
    public void onAdResponseSuccess() {
    }
}
