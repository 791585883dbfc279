/*
 * Feed controller that requests three adverts per load. The constructor stores the listener and
 * ids that init and reloadAdvert later read, and enable is always true.
 */
package com.tallatix.android.component.ad.sdk.controller.csj;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;

/**
 * 穿山甲本地渲染广告
 */
public class TDLocalRenderCsjAdvertController extends TDAbstractCsjAdvertController {

    public TDLocalRenderCsjAdvertController(Activity activity, ViewGroup viewGroup, TTAdNative.FeedAdListener filledListener, String appId, String posId) {
        super(activity, viewGroup);
        this.adListener = filledListener;
        this.appId = appId;
        this.posId = posId;
    }

    @Override
    protected int getAdvertCount() {
        return 3;
    }

    @Override
    public boolean enable() {
        return ENABLE;
    }

}
