/*
 * Base class for draw (vertical video) ad units. A vendor subclass fills feedAd, then
 * onDataProcessed hands it to the listener in a one-element list. Nothing is sent once the unit is
 * released or if no listener was given.
 */
package com.dordevel.ffadsdk.AdViews.draw;

import android.content.Context;

import com.dordevel.ffadsdk.ad.AdUnit;
import com.dordevel.ffadsdk.request.response.AdItem;

import java.util.ArrayList;

public abstract class DrawAdBase extends AdUnit {

    private DrawAdListener listener;

    public DrawAdBase(Context context, int sdkSlotIndex, String appId, String adId, AdItem adItem, DrawAdListener listentr) {
        super(context, sdkSlotIndex, appId, adId, adItem);
        this.listener = listentr;
    }

    public DrawFeedAd feedAd;

    public void onDataProcessed() {
        if (listener != null&&!released) {
            ArrayList<DrawFeedAd> list = new ArrayList<>();
            list.add(feedAd);
            listener.onAdsLoaded(list);
        }
    }
}
