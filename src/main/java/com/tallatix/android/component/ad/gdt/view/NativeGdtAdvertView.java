/*
 * Advert view that shows a CMS advert when one exists and otherwise falls back to a GDT express ad
 * from ExpressAdProvider. The provider is built in initView with this view as its container; when
 * it reports not visible, releaseAd tears down the express view and clears the container. After a
 * CMS advert is bound, the visibility callback reports readiness and requests a GDT ad whenever
 * the advert is not visible. releaseAd also runs on detach, so nothing stays attached once the
 * view leaves the window.
 */
package com.tallatix.android.component.ad.gdt.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.tallatix.android.component.ad.callback.AdViewHolder;
import com.tallatix.android.component.ad.callback.ReadyListener;
import com.tallatix.android.component.ad.gdt.provider.ExpressAdProvider;
import com.tallatix.android.provider.advert.Advert;

import java.util.List;

/**
 * 广点通原生广告 View.
 *
 */

public abstract class NativeGdtAdvertView extends LoadAdvertView implements AdViewHolder {

    NativeExpressADView expressView;
    private ExpressAdProvider gdtHelper;
    protected ReadyListener readyListener;

    public NativeGdtAdvertView(Context context) {
        this(context, null);
    }

    public NativeGdtAdvertView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The shorter constructors delegate here with a null AttributeSet and defStyleAttr -1.
     */
    public NativeGdtAdvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // Does not call the base initView, so the AdSlotState reporter is never created here.
        container = this;
        gdtHelper = new ExpressAdProvider(getAdTag(), visible -> {
            if (!visible) {
                releaseAd();
            }
        }, (Activity) mContext, this, new GdtAdvertListener(this));
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * 加载广告
     */
    @Override
    public void onAdvertsLoaded(List<Advert> adverts) {
        if (adverts != null && adverts.size() > 0) {
            setCallback(visible -> {
                // Readiness is the inverse of visibility: a hidden advert reports ready and
                // requests a GDT ad.
                setAdShown(!visible);
                if (!visible) {
                    gdtHelper.initAd();
                }
            });
            bindAdvert(adverts.get(randomIndex(adverts.size())));
        } else {
            // An empty or null list goes straight to the GDT fallback.
            gdtHelper.initAd();
        }
    }

    final void releaseAd() {
        if (expressView != null) {
            expressView.destroy();
        }
        // Both steps are guarded, so calling this repeatedly or before any ad is bound is
        // harmless.
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseAd();
    }

    @Override
    public void setAdShown(boolean adShown) {
    }
}
