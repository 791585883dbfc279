/*
 * Loader for the "STICK_VIDEO" slot that turns each AdItem into a BaseAd through AdFactory, stamps
 * it with configuration fields that StickVideoManager sets, and translates load errors into
 * AdEventListener callbacks.
 */
package com.dordevel.ffadsdk.AdViews.loader2;

import android.content.Context;

import com.dordevel.ffadsdk.AdViews.Layout.AdPlaceholderView;
import com.dordevel.ffadsdk.ad.FFAdError;
import com.dordevel.ffadsdk.ad.AdLoader;
import com.dordevel.ffadsdk.ad.AdUnit;
import com.dordevel.ffadsdk.request.response.AdItem;

class StickVideoLoader extends AdLoader {
    public int timeout;
    public int priority;//0,1
    public Boolean enabled;
    private  AdEventListener listener;
    @Override
    protected AdUnit createAdUnit(AdItem adItem) {
        return createAd(adItem);
    }

    public StickVideoLoader(Context context, AdEventListener adEventListener){
        super(context, "STICK_VIDEO",false,null);
        this.listener = adEventListener;
    }

    /**
     * Returns null when the factory has no class for the item; otherwise copies timeout into
     * sortIndex and copies enabled and priority unchanged.
     */
    protected BaseAd createAd(AdItem adItem) {
        BaseAd ad = AdFactory.createAd(context, appId, adId, adItem, slotIndex, listener);
        if (ad == null) {
            return null;
        }
        ad.sortIndex = timeout;
        ad.enabled = enabled;
        ad.priority = priority;
        return ad;
    }
    @Override
    protected void onLoadError(FFAdError error) {
        // The superclass handling runs first; then dispatch state 0 reports onAdFailed with the
        // error message, state 1 reports onAdLoaded with null, and any other state reports
        // nothing.
        super.onLoadError(error);
        switch (error.getDispatchState()){
            case 0:
                if(listener!=null){
                    listener.onAdFailed(error.getMessage());
                }
                break;
            case 1:
                if(listener!=null){
                    listener.onAdLoaded((AdPlaceholderView) null);
                }
                break;
        }
    }
}
