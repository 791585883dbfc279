/*
 * A Boolean-valued observer that binds to one observable and registers itself on initialize. On
 * each untyped onChanged notification, it pulls the observable's current value and forwards it to
 * the typed onChanged(Boolean). Unregistering uses the same stored observable, and a null
 * observable is logged and ignored in both cases.
 */
package com.tallatix.android.component.ad.sdk.observer;

import com.tallatix.android.component.log.core.AppLogger;

public abstract class TDAdvertObserver extends TDAbstractObserver<Boolean> {

    private TDAdvertAbstractObservable<Boolean> observable;

    @Override
    public void initialize(TDAdvertAbstractObservable observable) {
        if (observable == null) {
            AppLogger.error("tadu-wenxue", "TD Observable can not null.");
            return;
        }
        this.observable = observable;
        // Calling initialize again with the same observable makes registerObserver throw. A
        // different observable replaces the stored one, and the first is not unregistered.
        this.observable.registerObserver(this);
    }

    @Override
    public void onChanged() {
        super.onChanged();
        // Reads getInfo at notification time, so the value passed is whatever the observable holds
        // at that moment.
        onChanged(observable.getInfo());
    }

    @Override
    public void unRegisterAdvertObserver() {
        if (observable == null) {
            AppLogger.error("tadu-wenxue", "UnRegister TD observable can not null.");
            return;
        }
        observable.unregisterObserver(this);
    }
}
