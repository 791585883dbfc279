/*
 * Boolean request for the splash view: getValue always yields true, and each boolean pushed
 * through onBooleanValue shows or hides the view's skip control.
 */
package com.tallatix.android.component.ad.gdt.view;

import com.tallatix.android.component.ad.gdt.BooleanAdListener;

class SplashAdRequest extends BooleanAdListener {

    final SplashAdvertView view;

    SplashAdRequest(SplashAdvertView advertView, String logTag) {
        super(logTag);
        view = advertView;
    }

    @Override
    public Boolean getValue() {
        return createValue();
    }

    @Override
    public void onBooleanValue(boolean value) {
        view.setAdVisible(value);
    }

    public Boolean createValue() {
        return true;
    }
}
