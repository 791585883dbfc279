/*
 * Wraps a Mintegral interstitial video for the full-screen ad base. The overridden
 * cancelTimeoutTimer first runs the base step, then starts the Mintegral SDK with the configured
 * app key, and builds and loads a handler for the configured placement. A MintegralVideoListener
 * routes the SDK callbacks back to this object. bindInteractionListener later shows that handler
 * if it reports ready, so it depends on cancelTimeoutTimer having run first to set the handler.
 */
package com.dordevel.ffadsdk.AdViews.fullscreenvideo;

import android.app.Activity;
import android.content.Context;

import com.dordevel.ffadsdk.AdViews.fullscreen.FullScreenAd.FullScreenInteractionListener;
import com.dordevel.ffadsdk.AdViews.fullscreen.FullScreenAdBase;
import com.dordevel.ffadsdk.AdViews.fullscreen.FullScreenListener;
import com.dordevel.ffadsdk.Common.util.Logger;
import com.dordevel.ffadsdk.request.response.AdItem;
import com.mintegral.msdk.MintegralSdk;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.mintegral.msdk.out.o;

/**
 * 米积分全屏视频广告
 */

public class MintegralFullScreenVideoAd extends FullScreenAdBase {

    /**
     * Null until cancelTimeoutTimer runs, so a show attempt before that ends in the catch block of
     * bindInteractionListener.
     */
    private MTGInterstitialVideoHandler interstitialHandler;

    public MintegralFullScreenVideoAd (Context context, int slotIndex, String appId, String adId, AdItem adItem,
                                       FullScreenListener listener) {
        super(context, slotIndex, appId, adId, adItem, listener);
    }

    @Override
    protected void cancelTimeoutTimer() {
        super.cancelTimeoutTimer();
        String appkey = adItem.getSdkInfo().getSdkAppId();
        String placeId = adItem.getSdkInfo().getSdkAdId();
        MintegralSdk sdk = o.a();
        String userId = "";
        String NDK_FLAG = "#";
        // 应用配置格式为 "appId#appKey"
        int f = appkey.indexOf(NDK_FLAG);
        if (f != -1) {
            userId = appkey.substring(f + NDK_FLAG.length());
            appkey = appkey.substring(0, f);
        }
        sdk.initSdk(sdk.buildParams(appkey, userId), context.getApplicationContext());
        interstitialHandler = new MTGInterstitialVideoHandler(context, placeId);
        interstitialHandler.setInterstitialVideoListener(new MintegralVideoListener(MintegralFullScreenVideoAd.this));
        interstitialHandler.load();
    }

    @Override
    public void bindInteractionListener(Activity activity, FullScreenInteractionListener exposureListener) {
        super.bindInteractionListener(activity, exposureListener);
        try {
            // Shows only when the loaded ad reports ready. Otherwise it only logs, and no listener
            // callback is made from here.
            if (interstitialHandler.isReady()) {
                interstitialHandler.show();
            } else {
                Logger.errorText("Ad not Ready");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.errorText("Exception error" + e.getMessage());
        }
    }
}
