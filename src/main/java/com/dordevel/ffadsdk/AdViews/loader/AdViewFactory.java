/*
 * Chooses the AbstractAdView subclass for one ad item, first by its numeric ad type and then, for
 * type 1, by the SDK name string. Every branch passes the same six arguments through unchanged.
 */
package com.dordevel.ffadsdk.AdViews.loader;

import android.content.Context;

import com.dordevel.ffadsdk.AdViews.vendor.BaiduAdView;
import com.dordevel.ffadsdk.AdViews.vendor.GdtInterstitialAdView;
import com.dordevel.ffadsdk.AdViews.vendor.InsertAdDefaultView;
import com.dordevel.ffadsdk.AdViews.vendor.InsertAdView;
import com.dordevel.ffadsdk.AdViews.vendor.TTInteractionAdView;
import com.dordevel.ffadsdk.request.response.AdItem;

/**
 * AdViewFactory工厂请求不同的sdk
 */

public class AdViewFactory {

    /**
     * 根据广告类型和渠道创建广告
     */
    public static AbstractAdView createAdView(Context context,
        String appId,
        String adId,
        AdItem adItem,
        int slotIndex,
        AdEventListener listener) {
        // Types other than 0, 1 and 2 reach the default branch and return null, so callers get
        // null rather than an exception for an unknown type.
        switch (adItem.getAdType()) {
            case 0:
                return new InsertAdView(context, slotIndex, appId, adId, adItem, listener);
            case 1:
                // The match is exact and case-sensitive, so any other name returns null. A null
                // name throws NullPointerException, as any switch on a String does.
                switch (adItem.getSdkInfo().getSdkName()) {
                    case "UNION_BAIDU":
                        return new BaiduAdView(context, slotIndex, appId, adId, adItem, listener);   //百度
                    case "UNION_TOUTIAO":
                        return new TTInteractionAdView(context, slotIndex, appId, adId, adItem, listener);
                    case "UNION_QQ":
                        return new GdtInterstitialAdView(context, slotIndex, appId, adId, adItem, listener);
                    default:
                        return null;
                }
            case 2:
                return new InsertAdDefaultView(context, slotIndex, appId, adId, adItem, listener);
            default:
                break;
        }
        return null;
    }
}
