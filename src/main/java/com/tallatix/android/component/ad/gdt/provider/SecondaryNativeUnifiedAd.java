/*
 * Native unified loader that differs from its base only in the secondary position id, requesting
 * one ad per reload like the default.
 */
package com.tallatix.android.component.ad.gdt.provider;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.tallatix.android.component.ad.callback.SwitchListener;

public class SecondaryNativeUnifiedAd extends BaseNativeUnifiedAd {

    public SecondaryNativeUnifiedAd(SwitchListener callback, Activity activity, ViewGroup container, NativeADUnifiedListener listener) {
        super(callback, activity, container, listener);
    }

    @Override
    public String getPosId() {
        return "YOUR_GDT_SECONDARY_POS_ID";
    }

}
