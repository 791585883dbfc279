/*
 * Native ad unit backed by the Baidu SDK. Its cancelTimeoutTimer override starts the Baidu
 * request, and BaiduAdListener stores the returned item in baiduAd. bindViews wires exposure and
 * click handling only once that item exists, so binding before the load completes only records the
 * listener.
 */
package com.dordevel.ffadsdk.AdViews.Native.provider;

import android.content.Context;
import android.view.View;

import com.dordevel.ffadsdk.AdViews.Native.FFNativeViewContainer;
import com.dordevel.ffadsdk.AdViews.Native.NativeAdBase;
import com.dordevel.ffadsdk.AdViews.Native.NativeAdInteractionListener;
import com.dordevel.ffadsdk.AdViews.Native.NativeAdListener;
import com.dordevel.ffadsdk.AdViews.Native.NativeVideoCallback;
import com.dordevel.ffadsdk.Common.util.AdViewUtil;
import com.dordevel.ffadsdk.request.response.AdItem;

import java.util.List;

public class BaiduNativeAd extends NativeAdBase {


    /**
     * Null until the SDK returns at least one item; written by BaiduAdListener and read by the
     * click and exposure callbacks.
     */
    com.baidu.a.a.e_2 baiduAd;

    public BaiduNativeAd(Context context, int index, String appId, String adUnitId, AdItem slot, NativeAdListener listener) {
        super(context, index, appId, adUnitId, slot, listener);
    }

    @Override
    protected void cancelTimeoutTimer() {
        super.cancelTimeoutTimer();
        com.baidu.a.a.a_2.a(this.context, adItem.getSdkInfo().getSdkAppId());
        com.baidu.a.a.a_2 baiduNativeManager = new com.baidu.a.a.a_2(this.context, adItem.getSdkInfo().getSdkAdId(), new BaiduAdListener(this));
        baiduNativeManager.a(new com.baidu.a.a.f_2.a_2().c(1).a());
    }


    /**
     * Video listeners are ignored for this provider.
     */
    @Override
    public void setVideoListener(NativeVideoCallback listener) {
    }

    @Override
    public void bindViews(FFNativeViewContainer rootView, List<View> clickableViews, NativeAdInteractionListener listener) {
        super.setInteractionListener(listener);
        if (baiduAd != null) {
            AdViewUtil.attachAdView(context, rootView, new BaiduExposureCallback(this,rootView));
            for (int i = 0; i < clickableViews.size(); i++) {
                View view = clickableViews.get(i);
                view.setOnClickListener(new BaiduClickListener(this,view));
            }
        }
    }
}
