/*
 * Loader for the "TABLE_SCREEN" slot that builds each ad unit through AdViewFactory with this
 * handler's listener. It forwards load errors with dispatch state 0 to that listener, and shows
 * the current unit when asked.
 */
package com.dordevel.ffadsdk.AdViews.loader;

import android.app.Activity;
import android.content.Context;

import com.dordevel.ffadsdk.ad.FFAdError;
import com.dordevel.ffadsdk.ad.AdLoader;
import com.dordevel.ffadsdk.ad.AdUnit;
import com.dordevel.ffadsdk.request.response.AdItem;

/**
 * 广告位
 */

public class AdViewHandler extends AdLoader {

    private AdEventListener listener;

    @Override protected AdUnit createAdUnit(AdItem adItem) {
        return createAdView(adItem);
    }

    public AdViewHandler(Context context, AdEventListener listener) {
        super(context, "TABLE_SCREEN", false, null);
        this.listener = listener;
    }

    /**
     * context, appId, adId and slotIndex come from inherited AdLoader state, and the factory may
     * return null for unsupported items.
     */
    protected AbstractAdView createAdView(AdItem adItem) {
        return AdViewFactory.createAdView(context, appId, adId, adItem, slotIndex, listener);
    }

    @Override protected void onLoadError(FFAdError error) {
        super.onLoadError(error);

        // Only dispatch state 0 reaches the listener. Every other state is handled by the super
        // call alone.
        switch (error.getDispatchState()) {
            case 0:
                if (listener != null) {
                    listener.onError(error.getMessage());
                }
                break;
            default:
                break;
        }
    }

    public void showAd(Activity activity) {
        // Does nothing while no unit is current.
        if (currentAd != null) {
            ((AbstractAdView) currentAd).showAd(activity);
        }
    }
}
