/*
 * Inherits every behaviour of NoopRewardAd unchanged: its show, data-processed and
 * response-success hooks do nothing and it creates no vendor ad object.
 */
package com.dordevel.ffadsdk.AdViews.rewarded;

import android.content.Context;

import com.dordevel.ffadsdk.AdViews.rewardvideo.AdListener;
import com.dordevel.ffadsdk.request.response.AdItem;

public class GenericRewardAd extends NoopRewardAd {
    public GenericRewardAd(Context context, int idx, String vendorAppId, String vendorSlotId, AdItem adItem, AdListener rewardAdListener) {
        super(context, idx, vendorAppId, vendorSlotId, adItem, rewardAdListener);
    }
}
