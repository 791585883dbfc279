/*
 * Subclass of SelfRenderNativeView that adds no behaviour. Its constructor passes every argument
 * straight through, so it parses, shows and tracks exactly like its parent.
 */
package com.dordevel.ffadsdk.AdViews.nativeads;

import android.content.Context;

import com.dordevel.ffadsdk.AdViews.loader2.AdEventListener;
import com.dordevel.ffadsdk.request.response.AdItem;

public class DefaultSelfRenderNativeView extends SelfRenderNativeView {

    public DefaultSelfRenderNativeView(Context context, int sortIndex, String adType, String adUnitId, AdItem adItem, AdEventListener adEventListener) {
        super(context, sortIndex, adType, adUnitId, adItem, adEventListener);
    }
}
