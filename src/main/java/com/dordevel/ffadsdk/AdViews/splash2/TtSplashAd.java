/*
 * Subclass of LocalSplashAd that only passes its constructor arguments through, so all of its
 * behaviour comes from LocalSplashAd.
 */
package com.dordevel.ffadsdk.AdViews.splash2;

import android.content.Context;
import android.view.ViewGroup;

import com.dordevel.ffadsdk.AdViews.splash.AdEventListener;
import com.dordevel.ffadsdk.request.response.AdItem;

public class TtSplashAd extends LocalSplashAd {
    public TtSplashAd(Context context, int appId, String adId,String adId2, AdItem adItem, AdEventListener adEventListener, ViewGroup container) {
        super(context, appId, adId,adId2,adItem, adEventListener, container);
    }
}
