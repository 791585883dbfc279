/*
 * Splash ad that, once the base timeout timer is cancelled, initialises the WindAds SDK with the
 * item's app id and builds a WindSplashAD over the container, with SigmobSplashListener receiving
 * its results; resume and pause only toggle the loaded flag.
 */
package com.dordevel.ffadsdk.AdViews.splash2;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.dordevel.ffadsdk.AdViews.splash.SplashAdBase;
import com.dordevel.ffadsdk.AdViews.splash.AdEventListener;
import com.dordevel.ffadsdk.request.response.AdItem;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;

public class SigmobSplashAd extends SplashAdBase{
    private WindSplashAD splashAd;
    /**
     * Passed to the request's setFetchDelay as the fetch time limit.
     */
    private int fetchDelay = 3000;
    private boolean loaded = false;
    public SigmobSplashAd(Context context, int appId, String adId,String adId2, AdItem adItem, AdEventListener adEventListener, ViewGroup container) {
        super(context, appId, adId,adId2, adItem, adEventListener, container);
    }

    @Override
    public void resume() {
        if (loaded){

        }
        loaded = true;
    }

    @Override
    public void pause() {
        loaded = false;
    }

    @Override
    public void stop() {

    }

    @Override
    protected void cancelTimeoutTimer() {
        super.cancelTimeoutTimer();
        final String appId = adItem.getSdkInfo().getSdkAppId();
        final String adId = adItem.getSdkInfo().getSdkAdId();
        // SDK startup uses the application context, while the ad itself needs the context cast to
        // Activity, which throws ClassCastException for any other context.
        WindAds.sharedAds().startWithOptions(context.getApplicationContext(), new WindAdOptions(appId, null));
        // 创建开屏请求
        WindSplashAdRequest splashAdRequest = new WindSplashAdRequest(adId, null, null);

        // 创建开屏广告, 广告结果回调在 WindSplashADListener 中
        SigmobSplashListener adListener = new SigmobSplashListener(this);
        // 设置开屏拉去超时时长
        splashAdRequest.setFetchDelay(fetchDelay);
        splashAd = new WindSplashAD((Activity) context,container, splashAdRequest, adListener);
    }
}
