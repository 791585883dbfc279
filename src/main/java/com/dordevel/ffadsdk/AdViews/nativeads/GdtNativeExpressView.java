/*
 * Loads one express ad through NativeExpressAD and shows the view it returns. cancelTimeoutTimer
 * creates the request with a GdtAdListener that also carries a GdtVideoListener. When the load
 * arrives, that listener stores expressView and adds it to the container. onDataProcessed then
 * asks the view to render, and getCurrentAdId destroys it.
 */
package com.dordevel.ffadsdk.AdViews.nativeads;

import android.content.Context;

import com.dordevel.ffadsdk.AdViews.loader2.AdEventListener;
import com.dordevel.ffadsdk.AdViews.loader2.BaseAd;
import com.dordevel.ffadsdk.request.response.AdItem;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;

public class GdtNativeExpressView extends BaseAd {
    /**
     * Set by GdtAdListener when the load returns, which is why it is package-private rather than
     * private.
     */
    NativeExpressADView expressView;
    private NativeExpressAD expressAd;

    public GdtNativeExpressView(Context context, int sortIndex, String adType, String adUnitId, AdItem adItem, AdEventListener adEventListener) {
        super(context, sortIndex, adType, adUnitId, adItem, adEventListener);
    }

    @Override
    protected void cancelTimeoutTimer() {
        super.cancelTimeoutTimer();
        GdtVideoListener videoListener = new GdtVideoListener(this);
        GdtAdListener adListener = new GdtAdListener(this, videoListener);

        // Full width with automatic height, so the SDK decides the view's height.
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        expressAd = new NativeExpressAD(context, adSize, adItem.getSdkInfo().getSdkAppId(), adItem.getSdkInfo().getSdkAdId(), adListener);

        // The auto-play policy is 0 when priority is 0 and 1 otherwise, and muted play follows
        // enabled. Both fields are inherited from BaseAd.
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayPolicy(priority == 0 ? 0 : 1)
                .setAutoPlayMuted(enabled)
                .build();
        expressAd.setVideoOption(option);
        expressAd.setMaxVideoDuration(sortIndex);
        // Requests a single ad.
        expressAd.loadAD(1);

    }

    @Override
    public void onDataProcessed() {
        if (expressView != null) {
            // Rendering reports back through GdtAdListener.onRenderSuccess or onRenderFail.
            // Nothing is rendered while no view has been loaded.
            expressView.render();
        }
    }

    @Override
    protected void getCurrentAdId() {
        super.getCurrentAdId();
        // Both references are cleared only when a view was loaded. If no view ever arrived,
        // expressAd keeps its value.
        if (expressView != null) {
            expressView.destroy();
            expressAd = null;
            expressView = null;
        }
    }
}
