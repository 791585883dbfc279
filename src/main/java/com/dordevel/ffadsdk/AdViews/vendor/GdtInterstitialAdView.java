/*
 * Loads and shows an interstitial through the com.qq.e SDK's UnifiedInterstitialAD.
 * cancelTimeoutTimer runs the base step, then creates the ad with a GdtInterstitialListener and
 * starts loading. That listener reports load, exposure, click and close back to this view, and
 * showAd displays the ad.
 */
package com.dordevel.ffadsdk.AdViews.vendor;

import android.app.Activity;
import android.content.Context;

import com.dordevel.ffadsdk.AdViews.loader.AbstractAdView;
import com.dordevel.ffadsdk.AdViews.loader.AdEventListener;
import com.dordevel.ffadsdk.request.response.AdItem;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

public class GdtInterstitialAdView extends AbstractAdView {

    UnifiedInterstitialAD gdtAd;
    AdEventListener callback;

    public GdtInterstitialAdView(Context context, int orientation,
                        String adapter, String id, AdItem adItem, AdEventListener listener)
    {
        super(context, orientation, adapter, id, adItem, listener);
        callback = listener;
    }

    @Override
    protected void cancelTimeoutTimer() {
        super.cancelTimeoutTimer();

        String appId = adItem.getSdkInfo().getSdkAppId();
        String codeId = adItem.getSdkInfo().getSdkAdId();

        // The constructor context is cast to Activity, so this view must be built with an
        // Activity.
        gdtAd = new UnifiedInterstitialAD((Activity)context,placementId, codeId, new GdtInterstitialListener(this));
        gdtAd.loadAD();
    }

    @Override
    public void showAd(Activity activity) {
        gdtAd.show(activity);
    }
}
