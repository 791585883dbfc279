/*
 * Banner loader: load creates a BannerView with the shared app id and this position id, sets
 * refresh and listener, adds it to the container and requests an ad; refreshAd reloads it in place
 * or rebuilds it through start.
 */
package com.tallatix.android.component.ad.gdt.provider;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.tallatix.android.component.ad.callback.SwitchListener;

/**
 * Desction: banner广告
 */

public class BannerAd extends BaseGdtAd {
    public static final String BANNER_POS_ID = "YOUR_GDT_POS_ID";
    private static final boolean ENABLED = SWITCH_ENABLED;
    private AbstractBannerADListener listener;
    private BannerView bannerView;

    public BannerAd(SwitchListener callback, Activity activity, ViewGroup container, AbstractBannerADListener listener) {
        super(callback, activity, container);
        this.listener = listener;
    }

    @Override
    public void load() {
        bannerView = new BannerView(activity, ADSize.BANNER, getAppId(), getPosId());
        // A refresh interval of 45 is passed straight to the SDK.
        bannerView.setRefresh(45);
        bannerView.setADListener(listener);

        container.addView(bannerView);
        bannerView.loadAD();
    }

    @Override
    public boolean isEnabled() {
        return ENABLED;
    }

    @Override
    public String getPosId() {
        return BANNER_POS_ID;
    }

    /**
     * refreshAd(false) with a banner reloads in place; refreshAd(true), or no banner yet, destroys
     * any old one and calls start, which loads only when enabled.
     */
    public void refreshAd(boolean needLoadAd) {
        if(bannerView != null && !needLoadAd) {
            bannerView.loadAD();
        } else {
            destroyBanner();
            start();
        }
    }

    public void destroyBanner() {
        if (bannerView != null) {
            container.removeView(bannerView);
            bannerView.destroy();
        }
    }

}
