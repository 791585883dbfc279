/*
 * Native advert controller that only stores the given app and position ids and keeps the inherited
 * batch size of one advert per reloadAdvert.
 */
package com.tallatix.android.component.ad.sdk.controller.gdt;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeADUnifiedListener;

public class TDNativeRenderGdtAdvertController extends TDAbstractGdtAdvertController {

    public TDNativeRenderGdtAdvertController(Activity activity, ViewGroup viewGroup, NativeADUnifiedListener adListener, String appId, String posId) {
        super(activity, viewGroup, adListener);
        this.appId = appId;
        this.posId = posId;
    }

}
