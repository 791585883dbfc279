/*
 * A splash-advert observable whose value is a TDSplashAdvertWrapper. Subclasses must also
 * implement setSkipViewVisibility, which takes a boolean visibility flag.
 */
package com.tallatix.android.component.ad.sdk.observer;

import com.tallatix.android.component.ad.sdk.model.TDSplashAdvertWrapper;

public abstract class TDSplashAdvertObservable extends TDAdvertAbstractObservable<TDSplashAdvertWrapper> {

    public TDSplashAdvertObservable(String name) {
        super(name);
    }

    public abstract void setSkipViewVisibility(boolean isVisible);
}
