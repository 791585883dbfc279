/*
 * Single-ad native unified loader for the reader position; it only supplies the position id and
 * inherits load, reload and the count of one.
 */
package com.tallatix.android.component.ad.gdt.provider;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.tallatix.android.component.ad.callback.SwitchListener;

/**
 * Desction: 阅读器内广告
 */

public class ReaderNativeAd extends BaseNativeUnifiedAd {

    public ReaderNativeAd(SwitchListener callback, Activity activity, ViewGroup container, NativeADUnifiedListener listener) {
        super(callback, activity, container, listener);
    }

    @Override
    public String getPosId() {
        return "YOUR_GDT_POS_ID";
    }
}
