/*
 * Base for every banner ad unit: each of its four notifier methods forwards to one AdViewListener
 * callback, skipped when no listener was given or the unit is released. The mapping is
 * onDataProcessed to onClick, onAdResponseSuccess to onExpose, release to onShow and
 * startTimeoutTimer to onClose, and the platform subclasses start their SDK requests from their
 * cancelTimeoutTimer overrides.
 */
package com.dordevel.ffadsdk.AdViews.banner;

import android.content.Context;
import android.view.View;

import com.dordevel.ffadsdk.ad.AdUnit;
import com.dordevel.ffadsdk.request.response.AdItem;

public abstract class BaseAdView extends AdUnit {

    private AdViewListener listener3;

    public BaseAdView(Context context, int sequenceNum, String appId, String adUnitId, AdItem item, AdViewListener listener) {
        super(context, sequenceNum, appId, adUnitId, item);
        listener3 = listener;
    }


    public void onDataProcessed() {
        if (null != listener3 && !released)
            listener3.onClick();
    }

    public void onAdResponseSuccess() {
        if (null != listener3 && !released)
            listener3.onExpose();
    }

    public void release() {
        if (null != listener3 && !released)
            listener3.onShow();
    }

    public void startTimeoutTimer() {
        if (null != listener3 && !released)
            listener3.onClose();
    }

    @Override
    protected void cancelTimeoutTimer() {
        super.cancelTimeoutTimer();
    }


    /**
     * Returns the view to embed; the subclasses return null before their content exists.
     */
    public abstract View getView();

}
