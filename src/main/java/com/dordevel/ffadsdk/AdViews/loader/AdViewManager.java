package com.dordevel.ffadsdk.AdViews.loader;

import android.app.Activity;
import android.content.Context;

import com.dordevel.ffadsdk.Common.util.BaseAdWrapper;
import com.dordevel.ffadsdk.Common.util.Logger;

/**
 * 对外广告请求管理类
 */

public class AdViewManager extends BaseAdWrapper<AdViewHandler> {

    public AdViewManager(Context context) {
        super(context);
    }

    /**
     * 创建AdViewManager
     *
     * @param context
     * @return AdViewManager对象
     */
    @Deprecated
    public static AdViewManager create(Context context) {
        return new AdViewManager(context);
    }

    public void load(Context context, String appId, String adId, AdEventListener listener) {
        // Only the first call creates a handler; later calls are ignored even with a different id
        // or listener, unless loadAd threw.
        if (ad == null) {
            ad = new AdViewHandler(context, listener);
            try {
                ad.loadAd(appId, adId);
            } catch (Exception e) {
                Logger.errorText(e.getMessage());
                ad = null;
            }
        }
    }

    public void show(Activity activity) {
        // Calling show before load does nothing.
        if (ad != null) {
            ad.showAd(activity);
        }
    }
}
