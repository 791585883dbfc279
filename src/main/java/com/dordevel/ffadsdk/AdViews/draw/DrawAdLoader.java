/*
 * Draw ad loader built on AdLoader with the "VERTICAL_VIDEO" type. For each AdItem it builds a
 * unit through DrawAdFactory and passes it the same listener. Load errors go to that listener
 * after the base class has handled them.
 */
package com.dordevel.ffadsdk.AdViews.draw;

import android.content.Context;

import com.dordevel.ffadsdk.ad.FFAdError;
import com.dordevel.ffadsdk.ad.AdLoader;
import com.dordevel.ffadsdk.ad.AdUnit;
import com.dordevel.ffadsdk.request.response.AdItem;

class DrawAdLoader extends AdLoader {
    private DrawAdListener listener;

    @Override
    protected AdUnit createAdUnit(AdItem adItem) {
        return createDrawAd(adItem);
    }

    public DrawAdLoader(Context context, DrawAdListener listener) {
        super(context, "VERTICAL_VIDEO", false,null);
        this.listener = listener;
    }

    protected DrawAdBase createDrawAd(AdItem adItem) {
        // appId goes into the factory's placementId parameter, which the factory then passes on as
        // the unit's appId.
        return DrawAdFactory.create(context, appId, adId, adItem, slotIndex,listener);
    }

    @Override
    protected void onLoadError(FFAdError error) {
        // The base handler runs first. Every error then reaches the listener, with no
        // dispatch-state filter.
        super.onLoadError(error);
        if (listener != null) {
            listener.onError(error.getCode(), error.getMessage());
        }
    }
}
