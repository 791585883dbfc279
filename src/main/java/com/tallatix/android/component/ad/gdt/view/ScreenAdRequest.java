/*
 * Builds fresh AdFlags on each getValue from the screen view's current showing state and a fixed
 * true second flag, so observers always get a value that matches the view at that moment.
 */
package com.tallatix.android.component.ad.gdt.view;

import com.tallatix.android.component.ad.gdt.AdObservable;

class ScreenAdRequest extends AdObservable<ScreenAdvertView.AdFlags> {

    final ScreenAdvertView view;

    ScreenAdRequest(ScreenAdvertView advertView, String logTag) {
        super(logTag);
        view = advertView;
    }

    @Override
    public ScreenAdvertView.AdFlags getValue() {
        return createFlags();
    }

    public ScreenAdvertView.AdFlags createFlags() {
        return new ScreenAdvertView.AdFlags(view.showing, true);
    }
}
