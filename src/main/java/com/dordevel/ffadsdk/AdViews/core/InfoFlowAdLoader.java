/*
 * Runs feed ad loading through the shared AdLoader lifecycle under the "INFO_FLOW" type. The base
 * class asks createAdUnit for each AdItem; that call delegates to AdViewFactory and hands autoPlay
 * to the new view. Load errors go to the base handling first and are then forwarded to the
 * listener according to their dispatch state.
 */
package com.dordevel.ffadsdk.AdViews.core;

import android.content.Context;

import com.dordevel.ffadsdk.ad.FFAdError;
import com.dordevel.ffadsdk.ad.AdUnit;
import com.dordevel.ffadsdk.ad.AdLoader;
import com.dordevel.ffadsdk.request.response.AdItem;

/**信息流广告生命周期代理**/
class InfoFlowAdLoader extends AdLoader {
    private boolean autoPlay = false;
    private AdEventListener listener;//广告数据回调

    @Override
    protected AdUnit createAdUnit(AdItem adItem) {
        return createAdView(adItem);
    }

    /**
     * 构造函数
     *
     * @param context         上下文环境
     * @param listener        广告数据回调
     */
    public InfoFlowAdLoader(Context context, AdEventListener listener, Boolean autoPlay) {
        super(context, "INFO_FLOW", false, null);
        this.listener = listener;
        this.autoPlay = autoPlay;
    }

    /**
     * When the factory has no match it returns null. That null is passed back unchanged, and
     * recordRequestTime is skipped.
     */
    protected BaseAdView createAdView(AdItem adItem) {
        BaseAdView adView = AdViewFactory.create(context, appId, adId, adItem, slotIndex, listener);
        if (adView != null) adView.recordRequestTime(autoPlay);
        return adView;
    }

    /**
     * 广告错误事件
     */
    @Override
    protected void onLoadError(FFAdError error) {

        super.onLoadError(error);

        // For state 0 the message goes to onImageUrl. For state 1 the current unit's adView goes
        // to onAdSelected; it is null if initAdView never ran or the view was cleared. Any other
        // state gets only the base handling.
        switch(error.getDispatchState()){
            // 分发失败
            case 0:
                if (null != listener) {
                    listener.onImageUrl(error.getMessage());
                }
                break;

            // 分发成功
            case 1:

                if (null != listener) {
                    listener.onAdSelected(((BaseAdView) currentAd).onDataProcessed());
                }
            break;
        }

    }


}
