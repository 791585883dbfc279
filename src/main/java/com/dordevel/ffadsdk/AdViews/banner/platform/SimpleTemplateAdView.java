/*
 * Template banner that the factory uses for ad type 2; its cancelTimeoutTimer override only calls
 * the parent, so it renders exactly like TemplateAdView.
 */
package com.dordevel.ffadsdk.AdViews.banner.platform;

import android.content.Context;

import com.dordevel.ffadsdk.AdViews.banner.AdViewListener;
import com.dordevel.ffadsdk.request.response.AdItem;

public class SimpleTemplateAdView extends TemplateAdView {
    public SimpleTemplateAdView(Context context, int index, String appId, String adId, AdItem item, AdViewListener adViewListener) {
        super(context, index, appId, adId, item, adViewListener);
    }

    @Override
    protected void cancelTimeoutTimer() {
        super.cancelTimeoutTimer();

    }

}
