/*
 * Chooses the native ad unit class for one AdItem: ad type 1 means a third-party SDK picked by its
 * name, 2 gives DefaultNativeAd and 0 SelfRenderNativeAd. Every unit gets the same context, ids,
 * slot index and load listener. An unknown ad type or SDK name yields null.
 */
package com.dordevel.ffadsdk.AdViews.Native;

import android.content.Context;

import com.dordevel.ffadsdk.AdViews.Native.provider.BaiduNativeAd;
import com.dordevel.ffadsdk.AdViews.Native.provider.DefaultNativeAd;
import com.dordevel.ffadsdk.AdViews.Native.provider.ExpressNativeAd;
import com.dordevel.ffadsdk.AdViews.Native.provider.SelfRenderNativeAd;
import com.dordevel.ffadsdk.AdViews.Native.provider.ToutiaoNativeAd;
import com.dordevel.ffadsdk.AdViews.Native.provider.UnifiedNativeAd;
import com.dordevel.ffadsdk.request.response.AdItem;

class NativeAdFactory {


    public static NativeAdBase createNativeAd(Context context, String appId, String adUnitId, AdItem slot, int groupIndex, NativeAdListener loadListener, Boolean preferSdkVariant) {
        switch (slot.getAdType()) {
            case 1: {

                // A switch on a String compares with equals, so a null SDK name throws
                // NullPointerException instead of reaching default.
                switch (slot.getSdkInfo().getSdkName()) {
                    case "UNION_BAIDU":

                        return new BaiduNativeAd(context, groupIndex, appId, adUnitId, slot, loadListener);

                    case "UNION_TOUTIAO":

                        return new ToutiaoNativeAd(context, groupIndex, appId, adUnitId, slot, loadListener);

                    case "UNION_QQ":
                        // Unboxes the Boolean: true gives UnifiedNativeAd and false
                        // ExpressNativeAd.
                        if (preferSdkVariant) {

                            return new UnifiedNativeAd(context, groupIndex, appId, adUnitId, slot, loadListener);
                        } else {

                            return new ExpressNativeAd(context, groupIndex, appId, adUnitId, slot, loadListener);
                        }
                    default:
                        return null;
                }

            }

            case 2: {

                return new DefaultNativeAd(context, groupIndex, appId, adUnitId, slot, loadListener);
            }
            case 0: {

                return new SelfRenderNativeAd(context, groupIndex, appId, adUnitId, slot, loadListener);
            }

            default:
                return null;
        }

    }
}
