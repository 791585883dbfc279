/*
 * Concrete self-rendered native ad that adds nothing of its own: every constructor argument passes
 * straight to SelfRenderNativeAd, which supplies all behavior.
 */
package com.dordevel.ffadsdk.AdViews.Native.provider;

import android.content.Context;

import com.dordevel.ffadsdk.AdViews.Native.NativeAdListener;
import com.dordevel.ffadsdk.request.response.AdItem;

public class DefaultNativeAd extends SelfRenderNativeAd {
    public DefaultNativeAd(Context context, int platform, String adId, String adUnitId, AdItem slot,
                           NativeAdListener listener) {
        super(context, platform, adId, adUnitId, slot, listener);
    }
}
