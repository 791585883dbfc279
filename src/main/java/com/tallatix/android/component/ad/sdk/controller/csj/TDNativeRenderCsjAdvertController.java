/*
 * Feed controller that keeps the default of one advert per load. It stores the listener and ids
 * for init and is always enabled.
 */
package com.tallatix.android.component.ad.sdk.controller.csj;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;

/**
 * 穿山甲自渲染广告
 */
public class TDNativeRenderCsjAdvertController extends TDAbstractCsjAdvertController {


    public TDNativeRenderCsjAdvertController(Activity activity, ViewGroup viewGroup, TTAdNative.FeedAdListener filledListener, String appId, String posId) {
        super(activity, viewGroup);
        this.adListener = filledListener;
        this.appId = appId;
        this.posId = posId;
    }

    @Override
    public boolean enable() {
        return ENABLE;
    }

}
