package com.dordevel.ffadsdk.AdViews.core;

import android.content.Context;

import com.dordevel.ffadsdk.Common.util.BaseAdWrapper;
import com.dordevel.ffadsdk.Common.util.Logger;

/**
 * 信息流广告加载器
 */
public class AdLoader extends BaseAdWrapper<InfoFlowAdLoader> {

    public boolean autoPlay = false;//自动播放

    public AdLoader(Context context) {
        super(context);

    }

    /**
     * 创建类
     * */
    @Deprecated
    public static AdLoader create(Context context){
        return new AdLoader(context);
    }


    public void onResult(boolean result, int error) {

    }


    /**
     * 加载广告
     *   @param context Context
     * @param appId   应用id
     * @param adId    广告位id
     * @param eventListener 广告事件监听器
     */
    public void load(Context context, String appId, String adId, AdEventListener eventListener) {
        // Loads only once per instance unless starting the request throws. Later calls do nothing,
        // even with other ids or another listener.
        if (ad == null) {
            // autoPlay is read here, so it must be set before load.
            ad = new InfoFlowAdLoader(context, eventListener, autoPlay);
            try {
                ad.loadAd(appId, adId);
            } catch (Exception e) {
                // Failures thrown at this point are logged and clear ad, and the listener gets no
                // callback.
                Logger.errorText(e.getMessage());
                ad = null;
            }
        }
    }

}
