package com.dordevel.ffadsdk.AdViews.core;

import android.content.Context;

import com.dordevel.ffadsdk.AdViews.vendors.BaiduAdView;
import com.dordevel.ffadsdk.AdViews.vendors.JsonAdView;
import com.dordevel.ffadsdk.AdViews.vendors.QqAdView;
import com.dordevel.ffadsdk.AdViews.vendors.ServerAdView;
import com.dordevel.ffadsdk.AdViews.vendors.ToutiaoAdView;
import com.dordevel.ffadsdk.request.response.AdItem;

/**
 * Picks the view class from the ad item's type. Callers must handle a null result.
 */
class AdViewFactory {

    /**
     * 创建 AdView 实例
     *
     * @param context  上下文
     * @param appId    应用id
     * @param adId     广告位id
     * @param adItem   广告位配置
     * @param slotIndex 广告索引
     * @param listener 广告事件监听器
     * @return 创建的 AdView 实例（如果无法创建则返回 null）
     */
    public static BaseAdView create(Context context, String appId, String adId, AdItem adItem, int slotIndex,
                                    AdEventListener listener) {
        // adType 0 is a JSON ad, 1 is a union SDK chosen by name, and 2 is a server ad. Any other
        // type, or an unknown SDK name under type 1, gives null. Type 1 needs non-null SDK info
        // and name, because switching on a null string throws.
        switch (adItem.getAdType()) {
            // JSON 广告
            case 0:
                return new JsonAdView(context, slotIndex, appId, adId, adItem, listener);

            // 联盟广告
            case 1:
                // 根据 SDK 类型创建对应的 AdView
                switch (adItem.getSdkInfo().getSdkName()) {
                    case "UNION_QQ":
                        return new QqAdView(context, slotIndex, appId, adId, adItem, listener);

                    case "UNION_TOUTIAO":
                        return new ToutiaoAdView(context, slotIndex, appId, adId, adItem, listener);

                    case "UNION_BAIDU":
                        return new BaiduAdView(context, slotIndex, appId, adId, adItem, listener);
                }
                // Falls out of the outer switch to the null return.
                break;

            // 服务端广告
            case 2:
                return new ServerAdView(context, slotIndex, appId, adId, adItem, listener);
        }
        return null;
    }
}
