/*
 * Builds the concrete ad unit for one AdItem, choosing the class from the item's ad type and, for
 * type 1, from the SDK name in its SDK info; every branch passes the same constructor arguments
 * through unchanged.
 */
package com.dordevel.ffadsdk.AdViews.loader2;

import android.content.Context;

import com.dordevel.ffadsdk.AdViews.nativeads.BaiduNativeView;
import com.dordevel.ffadsdk.AdViews.nativeads.DefaultSelfRenderNativeView;
import com.dordevel.ffadsdk.AdViews.nativeads.GdtNativeExpressView;
import com.dordevel.ffadsdk.AdViews.nativeads.SelfRenderNativeView;
import com.dordevel.ffadsdk.AdViews.nativeads.ToutiaoFeedView;
import com.dordevel.ffadsdk.request.response.AdItem;

public class AdFactory {
    /**
     * Returns null for an ad type other than 0, 1 or 2, and for type 1 with an SDK name outside
     * the three listed, so callers must check the result, as StickVideoLoader.createAd does.
     */
    public static BaseAd createAd(Context context, String adId,String adId2,AdItem adItem, int index, AdEventListener listener){
        switch (adItem.getAdType()){
            case 0:
               return new SelfRenderNativeView(context, index, adId,adId2, adItem,listener);
            case 1:
                // A null SDK name throws NullPointerException here instead of reaching the null
                // return.
                switch (adItem.getSdkInfo().getSdkName()) {
                    case "UNION_QQ"://广点通
                        return new GdtNativeExpressView(context, index, adId,adId2, adItem,listener);
                    case "UNION_TOUTIAO":
                        return new ToutiaoFeedView(context, index, adId,adId2, adItem,listener);
                    case "UNION_BAIDU":
                        return new BaiduNativeView(context, index, adId,adId2, adItem,listener);
                }
                break;
            case 2:
                return new DefaultSelfRenderNativeView(context, index, adId,adId2, adItem,listener);
        }
        return null;
    }
}
