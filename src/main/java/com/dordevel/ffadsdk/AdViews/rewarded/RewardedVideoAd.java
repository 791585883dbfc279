/*
 * Wraps the WindAds rewarded-video SDK as one rewarded-video ad unit. The overridden
 * cancelTimeoutTimer first runs the base step. It then starts the SDK with the app id from the ad
 * item's SDK info, loads that item's placement and attaches a RewardedVideoCallback, which
 * forwards vendor events back to this object. showVendorAd reuses the request stored by that load,
 * so it depends on cancelTimeoutTimer having run first.
 */
package com.dordevel.ffadsdk.AdViews.rewarded;

import android.app.Activity;
import android.content.Context;

import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindVideoAdRequest;

import com.dordevel.ffadsdk.AdViews.rewardvideo.AdListener;
import com.dordevel.ffadsdk.AdViews.rewardvideo.RewardVideoAdBase;
import com.dordevel.ffadsdk.Common.util.Logger;
import com.dordevel.ffadsdk.request.response.AdItem;

/**
 * 激励视频广告接口类
 */

public class RewardedVideoAd extends RewardVideoAdBase {


    /**
     * Request built by the last load; showVendorAd reads its placement id for the readiness check
     * and passes the same object to show.
     */
    private WindVideoAdRequest request;

    /**
     * 初始化
     */
    public RewardedVideoAd(Context context, int slotIndex, String appId, String adId, AdItem adItem, AdListener listener) {
        super(context, slotIndex, appId, adId, adItem, listener);
    }

    @Override
    protected void cancelTimeoutTimer(){
        super.cancelTimeoutTimer();

        // Vendor ids come from the ad item's SDK info, not from the appId and adId constructor
        // arguments.
        String appId = adItem.getSdkInfo().getSdkAppId();
        String adId = adItem.getSdkInfo().getSdkAdId();

        WindAds.sharedAds().startWithOptions(context.getApplicationContext(), new WindAdOptions(appId, null));
        WindRewardedVideoAd windRewardedVideoAd = WindRewardedVideoAd.sharedInstance();

        request = new WindVideoAdRequest(adId, null, true, null);

        windRewardedVideoAd.loadAd(request);
        windRewardedVideoAd.setWindRewardedVideoAdListener(new RewardedVideoCallback(this));

    }



    @Override
    public void showVendorAd(Activity activity){


        WindRewardedVideoAd windRewardedVideoAd = WindRewardedVideoAd.sharedInstance();

        try {
            // Shows only when the SDK reports the stored placement ready; otherwise, and on any
            // exception, it only logs and no listener is notified.
            if (windRewardedVideoAd.isReady(request.getPlacementId())) {
                windRewardedVideoAd.show(activity, request);
            } else {
                Logger.errorText("Ad not Ready");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.errorText("Exception error" + e.getMessage());
        }

    }

    /**
     * Both hooks are left empty for this vendor.
     */
    @Override
    public void onAdResponseSuccess() {

    }

    @Override
    public void onDataProcessed() {

    }


}
