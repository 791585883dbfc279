/*
 * Holds what every ad controller shares: the activity, the container view, the slot and the SDK
 * native object, plus app and position ids set by subclasses. addAdvert logs the session's VIP ad
 * flag when a session helper is present. It then runs init only if enable() returns true, so a
 * disabled controller keeps mTTAdNative null.
 */
package com.tallatix.android.component.ad.sdk.controller.csj;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.component.ad.sdk.impl.ITDBaseAdvertImpl;
import com.tallatix.android.component.log.core.AppLogger;

/**
 * 穿山甲广告逻辑抽象父类
 */
public abstract class TDBaseCsjAdvertController implements ITDBaseAdvertImpl {

    public static final boolean ENABLE = true;

    protected Activity activity;
    protected ViewGroup viewGroup;
    protected AdSlot adSlot;
    protected TTAdNative mTTAdNative;

    public static final int INTERVAL_TIME = 45;
    protected String appId;
    protected String posId;

    public TDBaseCsjAdvertController(Activity activity, ViewGroup viewGroup) {
        this.activity = activity;
        this.viewGroup = viewGroup;
    }

    public void addAdvert() {
        if (ApplicationData.instance != null && ApplicationData.instance.getSessionHelper() != null) {
            AppLogger.info("tadu-wenxue", "Base csj advert switch enable: " + ApplicationData.instance.getSessionHelper().isVipAdEnabled());

        }
        if (enable()) {
            init();
        }
    }
}
