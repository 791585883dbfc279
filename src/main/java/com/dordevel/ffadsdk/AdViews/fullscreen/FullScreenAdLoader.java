/*
 * Full-screen ad loader built on AdLoader with the "FULL_SCREEN" type. For each AdItem it builds a
 * vendor unit through FullScreenAdFactory and passes it the load listener. Load errors reach that
 * listener only when their dispatch state is 0, and only after the base handler runs. Interaction
 * listeners are bound to the current unit, so binding before a unit exists does nothing.
 */
package com.dordevel.ffadsdk.AdViews.fullscreen;

import android.app.Activity;
import android.content.Context;

import com.dordevel.ffadsdk.ad.FFAdError;
import com.dordevel.ffadsdk.ad.AdLoader;
import com.dordevel.ffadsdk.ad.AdUnit;
import com.dordevel.ffadsdk.request.response.AdItem;

public class FullScreenAdLoader extends AdLoader {
    private FullScreenListener listener;
    private FullScreenAd.FullScreenInteractionListener interactionListener;

    @Override
    protected AdUnit createAdUnit(AdItem adItem) {
        return createFullScreenAd(adItem);
    }

    public FullScreenAdLoader(Context context, FullScreenListener listener) {
        super(context, "FULL_SCREEN", false,null);
        this.listener = listener;
    }

    protected FullScreenAdBase createFullScreenAd(AdItem adItem) {
        return FullScreenAdFactory.create(context, appId, adId, adItem, slotIndex,listener);
    }

    @Override
    protected void onLoadError(FFAdError error) {
        super.onLoadError(error);
        // Errors with any other dispatch state are handled only by the base class, not passed to
        // the listener.
        switch (error.getDispatchState()) {
            case 0:
                if (listener != null) {
                    listener.onError(error.getCode(), error.getMessage());
                }
                break;
        }
    }

    public void bindInteractionListener(Activity activity, FullScreenAd.FullScreenInteractionListener listener) {
        if (currentAd != null) {
            FullScreenAdBase unit = ((FullScreenAdBase) currentAd);
            // The activity is passed along, but the unit stores only the listener.
            unit.bindInteractionListener(activity, listener);
        }
    }
}
