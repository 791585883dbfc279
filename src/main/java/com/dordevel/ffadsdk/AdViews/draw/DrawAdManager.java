package com.dordevel.ffadsdk.AdViews.draw;

import android.content.Context;

import com.dordevel.ffadsdk.Common.util.BaseAdWrapper;
import com.dordevel.ffadsdk.Common.util.Logger;

/**
 * 馈信息流广告管理类
 */
public class DrawAdManager extends BaseAdWrapper<DrawAdLoader> {

    public DrawAdManager(Context mContext) {
        super(mContext);
    }

    @Deprecated
    public static DrawAdManager getInstance(Context context) {
        return new DrawAdManager(context);
    }

    /**
     * Only the first call creates and starts a loader; later calls are ignored while one exists.
     * A loader whose loadAd throws is cleared, so a later call tries again.
     */
    public void load(Context context, String appId, String adId, DrawAdListener listener) {

        if (ad == null) {
            ad = new DrawAdLoader(context, listener);
            try {
                ad.loadAd(appId, adId);
            } catch (Exception e) {
                // Exceptions thrown by loadAd are logged and clear the loader; they never reach the
                // listener.
                Logger.errorText(e.getMessage());
                ad = null;
            }
        }
    }

}
