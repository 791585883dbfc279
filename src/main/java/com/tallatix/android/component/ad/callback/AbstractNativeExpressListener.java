/*
 * Adapter that implements every callback of the GDT NativeExpressAD listener with an empty body,
 * so a subclass overrides only the events it handles and inherits no-ops for the rest.
 */
package com.tallatix.android.component.ad.callback;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * Desction: 原生广告回调基类
 */

public abstract class AbstractNativeExpressListener implements NativeExpressAD.NativeExpressADListener {
    /**
     * No-op by default, so a subclass that does not override this ignores a failed request.
     */
    @Override
    public void onNoAD(AdError adError) {
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
    }

    /**
     * Rendering success and failure both pass silently unless a subclass overrides them.
     */
    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
    }
}
