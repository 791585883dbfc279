/*
 * Server-delivered ads, created for AdItem type 2 by AdViewFactory, reuse JsonAdView unchanged:
 * the same JSON parsing, view building and click handling.
 */
package com.dordevel.ffadsdk.AdViews.vendors;

import android.content.Context;

import com.dordevel.ffadsdk.AdViews.core.AdEventListener;
import com.dordevel.ffadsdk.request.response.AdItem;

public class ServerAdView extends JsonAdView {
    public ServerAdView(Context context, int slotIndex, String appId, String adId, AdItem adItem, AdEventListener listener) {
        super(context, slotIndex, appId, adId, adItem, listener);
    }
}
