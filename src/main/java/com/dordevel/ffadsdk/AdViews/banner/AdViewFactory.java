/*
 * Maps an AdItem to the banner view that renders it: ad type 0 gives a TemplateAdView, type 2 a
 * SimpleTemplateAdView, and type 1 picks a third-party view by the SDK name in the item's SDK
 * info. Any other type or SDK name yields null, so callers must handle a null view.
 */
package com.dordevel.ffadsdk.AdViews.banner;

import android.content.Context;

import com.dordevel.ffadsdk.AdViews.banner.platform.BaiduAdView;
import com.dordevel.ffadsdk.AdViews.banner.platform.QqAdView;
import com.dordevel.ffadsdk.AdViews.banner.platform.SimpleTemplateAdView;
import com.dordevel.ffadsdk.AdViews.banner.platform.TemplateAdView;
import com.dordevel.ffadsdk.AdViews.banner.platform.ToutiaoAdView;
import com.dordevel.ffadsdk.request.response.AdItem;

public class AdViewFactory {

    public static BaseAdView createView(Context context, String appId, String adId, AdItem item, int sequence, AdViewListener listener) {
        switch (item.getAdType()) {
            case 0:

                return new TemplateAdView(context, sequence, appId, adId, item, listener);

            case 1: {
                String platform = item.getSdkInfo().getSdkName();
                // A switch on a String throws NullPointerException when the value is null, so type
                // 1 items need a non-null SDK name.
                switch (platform) {
                    case "UNION_BAIDU":
                        return new BaiduAdView(context, sequence, appId, adId, item, listener);
                    case "UNION_TOUTIAO":
                        return new ToutiaoAdView(context, sequence, appId, adId, item, listener);
                    case "UNION_QQ":
                        return new QqAdView(context, sequence, appId, adId, item, listener);
                    default:
                        return null;
                }

            }
            case 2:
                return new SimpleTemplateAdView(context, sequence, appId, adId, item, listener);
            default:
                break;

        }
        return null;

    }

}
