/*
 * Loads banner ads through the AdLoader base under the "BANNER" type, turning each AdItem into a
 * platform-specific BaseAdView via AdViewFactory and passing some load errors to the app's
 * AdViewListener. The view handed out is whatever unit the base currently holds.
 */
package com.dordevel.ffadsdk.AdViews.banner;

import android.content.Context;
import android.view.View;

import com.dordevel.ffadsdk.ad.FFAdError;
import com.dordevel.ffadsdk.ad.AdLoader;
import com.dordevel.ffadsdk.ad.AdUnit;
import com.dordevel.ffadsdk.request.response.AdItem;

public class BannerAdView extends AdLoader {

    private AdViewListener listener;


    public BannerAdView(Context context, AdViewListener listener) {
        super(context, "BANNER", false, null);
        this.listener = listener;

    }


    @Override
    protected AdUnit createAdUnit(AdItem item) {
        return buildView(item);
    }

    protected BaseAdView buildView(AdItem item) {
        // May return null for ad types or SDK names the factory does not know.
        return AdViewFactory.createView(context, appId, adId, item, slotIndex, listener);
    }

    @Override
    protected void onLoadError(FFAdError ex) {
        super.onLoadError(ex);
        // Only dispatch state 0 reaches the listener's onError; for any other state the listener
        // hears nothing beyond what the base does.
        switch (ex.getDispatchState()) {
            case 0:
                if (listener != null)
                    listener.onError(ex.getMessage());
                break;
            case 1:
                if (null != listener) {
                }
                break;
            default:
                break;
        }
    }

    public View getView(Context context) {
        // Returns null until the base holds a current unit.
        return currentAd != null ? ((BaseAdView) currentAd).getView() : null;
    }

}
