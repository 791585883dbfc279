/*
 * Baidu-backed feed ad view. After the base call, its cancelTimeoutTimer override registers the
 * SDK app id and requests ads, and BaiduAdLoadListener handles the result. On exposure it reports
 * rendering and hands adView to the native response; startLoad attaches the click handler once.
 */
package com.dordevel.ffadsdk.AdViews.vendors;

import android.content.Context;

import com.dordevel.ffadsdk.AdViews.core.AdEventListener;
import com.dordevel.ffadsdk.AdViews.core.BaseAdView;
import com.dordevel.ffadsdk.Common.util.Logger;
import com.dordevel.ffadsdk.request.response.AdItem;

import java.util.ArrayList;

public class BaiduAdView extends BaseAdView {
    /**
     * This is set by BaiduAdLoadListener and is null until a response arrives. trackImpression
     * dereferences it, relying on the view only existing after that point.
     */
    com.baidu.a.a.e_2 nativeAd;

    /**
     * The flag is set before the null check, so if nativeAd is still null on the first startLoad
     * call, the click listener is never attached later.
     */
    private boolean rendered = false;

    public BaiduAdView(Context context, int slotIndex, String appId, String adId, AdItem adItem, AdEventListener listener) {
        super(context, slotIndex, appId, adId, adItem, listener);
    }

    @Override
    protected void cancelTimeoutTimer() {
        super.cancelTimeoutTimer();
        com.baidu.a.a.a_2.a(context, adItem.getSdkInfo().getSdkAppId());
        com.baidu.a.a.a_2 baiduNative = new com.baidu.a.a.a_2(
                context, adItem.getSdkInfo().getSdkAdId(), new BaiduAdLoadListener(this));
        baiduNative.a(new com.baidu.a.a.f_2.a_2()
                .c(1).a());
    }

    @Override
    public void trackImpression() {
        super.trackImpression();
        getSlots();
        nativeAd.a(adView);
    }

    @Override
    public void startLoad() {
        if (!rendered) {
            rendered = true;
            Logger.debug("回调render,百度");
            if (nativeAd != null) {
                adView.setOnClickListener(new BaiduClickListener(this));
            }
        }
    }

    protected void handleNativeResponse(com.baidu.a.a.e_2 nativeAd) {
        ArrayList<String> creativeList = new ArrayList<>();
        // With more than one URL, every URL is kept and the style is group image; for example, 3
        // URLs give 3 entries. With a null list or at most one URL, the single value from d() is
        // used and the style is single image.
        if (nativeAd.n() != null && nativeAd.n().size() > 1) {
            for (int i = 0; i < nativeAd.n().size(); i++) {
                creativeList.add(nativeAd.n().get(i));
            }
            adData.setDesc("I_GROUP_IMAGE_INFO");
        } else {
            creativeList.add(nativeAd.d());
            adData.setDesc("I_SINGLE_IMAGE_INFO");
        }
        adData.setImageUrls(creativeList);
        adData.setIconUrl(adItem.getIconText());
        // The title is set before reportImageUrls runs so that the reported creative list starts
        // with it.
        adData.setTitle(nativeAd.a());

        reportImageUrls();


    }

}
