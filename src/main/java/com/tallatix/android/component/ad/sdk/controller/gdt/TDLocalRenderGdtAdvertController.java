/*
 * Native advert controller that stores the given ids and overrides the batch size, so each
 * reloadAdvert requests three adverts instead of the default one.
 */
package com.tallatix.android.component.ad.sdk.controller.gdt;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeADUnifiedListener;

public class TDLocalRenderGdtAdvertController extends TDAbstractGdtAdvertController {

    public TDLocalRenderGdtAdvertController(Activity activity, ViewGroup viewGroup, NativeADUnifiedListener adListener, String appId, String posId) {
        super(activity, viewGroup, adListener);
        this.appId = appId;
        this.posId = posId;
    }

    @Override
    protected int getDefaultAdCount() {
        return 3;
    }
}
