/*
 * Native unified loader for the triple position that requests three ads per reloadAd by overriding
 * getAdCount.
 */
package com.tallatix.android.component.ad.gdt.provider;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.tallatix.android.component.ad.callback.SwitchListener;

public class TripleNativeUnifiedAd extends BaseNativeUnifiedAd {

    private static final boolean ENABLED = SWITCH_ENABLED;
    private static final int AD_COUNT = 3; // 一次3个广告
    private NativeUnifiedAD nativeAd;
    private NativeADUnifiedListener listener;

    public TripleNativeUnifiedAd(SwitchListener callback, Activity activity, ViewGroup container, NativeADUnifiedListener listener) {
        super(callback, activity, container, listener);
    }

    /**
     * Overrides the base default of one; reloadAd passes this to loadData, and it is widened to
     * public.
     */
    @Override
    public int getAdCount() {
        return AD_COUNT;
    }

    /**
     * Position id read by the base when it first creates the NativeUnifiedAD.
     */
    @Override
    public String getPosId() {
        return "YOUR_GDT_TRIPLE_POS_ID";
    }
}
