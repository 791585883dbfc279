/*
 * Loads and shows a Mintegral reward video: cancelTimeoutTimer initialises the Mintegral SDK from
 * the configured app id, builds the vendor ad object for the configured ad id and registers a
 * MintegralRewardListener, which feeds events back through the base class; showVendorAd then plays
 * it only when the vendor object's c() returns true.
 */
package com.dordevel.ffadsdk.AdViews.rewarded;

import android.app.Activity;
import android.content.Context;

import com.dordevel.ffadsdk.AdViews.rewardvideo.AdListener;
import com.dordevel.ffadsdk.AdViews.rewardvideo.RewardVideoAdBase;
import com.dordevel.ffadsdk.Common.util.Logger;
import com.dordevel.ffadsdk.request.response.AdItem;
import com.mintegral.msdk.out.o;
import com.mintegral.msdk.out.v;

public class MintegralRewardAd extends RewardVideoAdBase {

    private v mintegralAd;

    public MintegralRewardAd(Context context, int idx, String vendorAppId, String vendorSlotId, AdItem adItem, AdListener rewardAdListener) {
        super(context, idx, vendorAppId, vendorSlotId, adItem, rewardAdListener);
    }

    @Override
    public void showVendorAd(Activity activity) {
        try {
            if (this.mintegralAd.c()) {
                this.mintegralAd.a("1");
            } else {
                Logger.errorText("Ad not Ready");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.errorText("Exception error" + e.getMessage());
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
        String appIdResult = this.adItem.getSdkInfo().getSdkAppId();
        String adIdResult = this.adItem.getSdkInfo().getSdkAdId();
        String appKeyResult = "";
        com.mintegral.msdk.MintegralSdk sdk = o.a();
        // the configured app id holds "appId#appKey"
        String splitStr = "#";
        // For a configured value "1234#abcd" the index is 4, giving app id "1234" and key "abcd";
        // without "#" the whole value stays the app id and the key keeps its initial value.
        int index = appIdResult.indexOf(splitStr);
        if (index != -1) {
            appKeyResult = appIdResult.substring(index + splitStr.length());
            appIdResult = appIdResult.substring(0, index);
        }

        sdk.initSdk(sdk.buildParams(appIdResult, appKeyResult), this.context.getApplicationContext());
        this.mintegralAd = new v(this.context, adIdResult);
        this.mintegralAd.a(new MintegralRewardListener(this));
        this.mintegralAd.a();
    }
}
