/*
 * Wraps GDT's NativeUnifiedAD for native feed adverts. init builds the manager once from the
 * activity, the app and position ids that subclasses set, and the listener given to the
 * constructor. reloadAdvert then asks that manager for getDefaultAdCount() adverts, and the
 * results arrive at the listener.
 */
package com.tallatix.android.component.ad.sdk.controller.gdt;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.tallatix.android.component.log.core.AppLogger;

public abstract class TDAbstractGdtAdvertController extends TDBaseGdtAdvertController {

    /**
     * 默认加载的广告数量
     */
    private static final int DEFAULT_AD_COUNT = 1;
    private static final boolean READER_SWITCH = ENABLE;

    private NativeUnifiedAD mAdManager;
    private NativeADUnifiedListener adListener;


    public TDAbstractGdtAdvertController(Activity activity, ViewGroup viewGroup, NativeADUnifiedListener listener) {
        super(activity, viewGroup);
        this.adListener = listener;
    }


    @Override
    public void init() {
        // The manager is built only once, so later init calls keep the same manager and listener.
        if (mAdManager == null)
            mAdManager = new NativeUnifiedAD(activity, getAppId(), getPosId(), adListener);
    }

    /**
     * 重新加载广告数据
     */
    public void reloadAdvert() {
        // The first call goes through addAdvert, which runs init when enable() holds.
        // READER_SWITCH is true, so the manager exists before loadData.
        if (mAdManager == null) addAdvert();
        mAdManager.loadData(getDefaultAdCount());
        AppLogger.info("Load reader native gdt advert reload.");
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getPosId() {
        return posId;
    }

    /**
     * Subclasses override this to change the batch size; the local render controller asks for 3.
     */
    protected int getDefaultAdCount() {
        return DEFAULT_AD_COUNT;
    }

    @Override
    public boolean enable() {
        return READER_SWITCH;
    }

}
