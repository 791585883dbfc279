/*
 * Tencent express feed ad view. After the base call, its cancelTimeoutTimer override creates a
 * NativeExpressAD at full width and automatic height, sets video to muted with auto-play policy 0,
 * and requests one ad; QqAdListener handles the results. delayLoad is true, so the view's listener
 * is attached with false.
 */
package com.dordevel.ffadsdk.AdViews.vendors;

import android.content.Context;

import com.dordevel.ffadsdk.AdViews.core.AdEventListener;
import com.dordevel.ffadsdk.AdViews.core.BaseAdView;
import com.dordevel.ffadsdk.request.response.AdItem;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;

public class QqAdView extends BaseAdView {
    private NativeExpressAD expressAd;
    /**
     * QqAdListener writes this directly when an ad loads, so it is package-private.
     */
    NativeExpressADView expressView;

    public QqAdView(Context context, int slotIndex, String appId, String adId, AdItem adItem, AdEventListener listener) {
        super(context, slotIndex, appId, adId, adItem, listener);
        this.delayLoad = true;
    }

    @Override
    public void startLoad() {
        // 渲染广告 View
        if (expressView != null) {
            // This does nothing until a load has stored an express view.
            expressView.render();
        }
    }

    @Override
    protected void cancelTimeoutTimer() {
        super.cancelTimeoutTimer();
        NativeExpressAD.NativeExpressADListener listener = new QqAdListener(this);
        // 设置广告期望大小，为ExpressView的大小
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        expressAd = new NativeExpressAD(context, adSize, adItem.getSdkInfo()
                .getSdkAppId(), adItem.getSdkInfo().getSdkAdId(), listener);
        VideoOption videoOptione =
                new VideoOption.Builder().setAutoPlayPolicy(0) // 设置播放策略
                        .setAutoPlayMuted(true).build();
        expressAd.setVideoOption(videoOptione);
        expressAd.loadAD(1);
    }

    protected void handleExpressView(NativeExpressADView expressView) {
        adData.setIconUrl(adItem.getIconText());
        adData.setAdView(expressView);
    }

    @Override
    public void getCurrentAdId() {
        super.getCurrentAdId();
        if (expressView != null) {
            // This runs after the base cleanup has cleared and dropped adView.
            expressView.destroy();
        }
    }
}
