/*
 * Base for feed adverts. init gets a TTAdNative from the SDK manager, which initializes the SDK
 * with the app id on first use. It then builds an AdSlot from the position id, a 640x320 image
 * size and the count returned by getAdvertCount. reloadAdvert runs the lazy setup through
 * addAdvert, which calls init only when enable() is true. It then requests feed ads, which are
 * delivered to adListener; subclasses set that listener in their constructors.
 */
package com.tallatix.android.component.ad.sdk.controller.csj;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.tallatix.android.component.log.core.AppLogger;

/**
 * 瀑布流广告逻辑抽象父类
 */

public abstract class TDAbstractCsjAdvertController extends TDBaseCsjAdvertController {

    public static final int DEFAULT_ADVERT_COUNT = 1;

    protected TTAdNative.FeedAdListener adListener;

    public TDAbstractCsjAdvertController(Activity activity, ViewGroup viewGroup) {
        super(activity, viewGroup);
    }

    /**
     * 广告参数初始化
     */
    @Override
    public void init() {
        mTTAdNative = TDAdManagerHolder.getInstance(activity.getApplicationContext(), getAppId()).createAdNative(activity);
        adSlot = new AdSlot.Builder()
                .setCodeId(getPosId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(getAdvertCount())
                .build();
    }

    /**
     * 获取单次拉取并发广告数量
     */
    protected int getAdvertCount() {
        // Read once, in init, when the slot is built; subclasses override it to request more
        // adverts per load.
        return DEFAULT_ADVERT_COUNT;
    }

    /**
     * 重新加载广告
     */
    public void reloadAdvert() {
        loadAdvert();
        mTTAdNative.loadFeedAd(adSlot, adListener);
        AppLogger.info("Load native csj advert.");
    }

    public void loadAdvert() {
        if (mTTAdNative == null) {
            addAdvert();
        }
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getPosId() {
        return posId;
    }

}
