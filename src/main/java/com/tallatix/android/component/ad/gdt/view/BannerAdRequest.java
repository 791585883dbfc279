/*
 * Supplies the banner view's current state as this observable's value; each getValue call goes
 * through createAction, which reads view.getState() at that moment instead of keeping a stored
 * copy.
 */
package com.tallatix.android.component.ad.gdt.view;

import com.tallatix.android.component.ad.gdt.AdAction;
import com.tallatix.android.component.ad.gdt.AdObservable;

class BannerAdRequest extends AdObservable<AdAction> {

    final BannerAdvertView view;

    BannerAdRequest(BannerAdvertView advertView, String logTag) {
        super(logTag);
        view = advertView;
    }

    @Override
    public AdAction getValue() {
        return createAction();
    }

    public AdAction createAction() {
        return view.getState();
    }
}
