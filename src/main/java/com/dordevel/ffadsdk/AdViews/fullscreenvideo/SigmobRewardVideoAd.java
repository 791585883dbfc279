/*
 * Wraps the shared Sigmob rewarded-video object for the full-screen ad base. The overridden
 * cancelTimeoutTimer first runs the base step, then starts WindAds with the configured app id, and
 * stores and loads a request for the configured placement. It then attaches a
 * SigmobRewardListener. bindInteractionListener checks readiness and shows through sharedInstance
 * with that stored request, so cancelTimeoutTimer must have run first.
 */
package com.dordevel.ffadsdk.AdViews.fullscreenvideo;

import android.app.Activity;
import android.content.Context;

import com.dordevel.ffadsdk.AdViews.fullscreen.FullScreenAd.FullScreenInteractionListener;
import com.dordevel.ffadsdk.AdViews.fullscreen.FullScreenAdBase;
import com.dordevel.ffadsdk.AdViews.fullscreen.FullScreenListener;
import com.dordevel.ffadsdk.Common.util.Logger;
import com.dordevel.ffadsdk.request.response.AdItem;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindVideoAdRequest;

/**
 * sigmob全屏激励视频广告
 */

public class SigmobRewardVideoAd extends FullScreenAdBase {

    /**
     * Kept so the show step checks readiness for, and shows, the same placement and request that
     * were loaded.
     */
    private WindVideoAdRequest adRequest;

    public SigmobRewardVideoAd(Context context, int slotIndex, String appId, String adId, AdItem adItem,
                               FullScreenListener listener) {
        super(context, slotIndex, appId, adId, adItem, listener);
    }

    @Override
    protected void cancelTimeoutTimer() {
        super.cancelTimeoutTimer();

        // Both ids come from the item's SDK info, not from the appId and adId given to the
        // constructor.
        String appId = adItem.getSdkInfo().getSdkAppId();
        String placementId = adItem.getSdkInfo().getSdkAdId();
        WindAds ads = WindAds.sharedAds();
        WindAdOptions windAdOptions = new WindAdOptions(appId, null);
        ads.startWithOptions(context.getApplicationContext(), windAdOptions);

        WindRewardedVideoAd mWindRewardedVideoAd = WindRewardedVideoAd.sharedInstance();
        adRequest = new WindVideoAdRequest(placementId,null,false,null);
        mWindRewardedVideoAd.loadAd(adRequest);
        mWindRewardedVideoAd.setWindRewardedVideoAdListener(new SigmobRewardListener(SigmobRewardVideoAd.this));
    }


    @Override
    public void bindInteractionListener(Activity activity, FullScreenInteractionListener exposureListener) {
        super.bindInteractionListener(activity, exposureListener);
        WindRewardedVideoAd mWindRewardedVideoAd = WindRewardedVideoAd.sharedInstance();
        try {
            // If adRequest is still null because cancelTimeoutTimer has not run, this line throws
            // and ends in the catch block, which only logs.
            if (mWindRewardedVideoAd.isReady(adRequest.getPlacementId())) {
                mWindRewardedVideoAd.show(activity, adRequest);
            } else {
                Logger.errorText("Ad not Ready");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.errorText("Exception error" + e.getMessage());
        }
    }
}
