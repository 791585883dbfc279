/*
 * An observer typed on TDSplashAdvertWrapper. initialize keeps one observable and registers with
 * it. Each untyped change notification then reads the observable's current wrapper and passes it
 * to onChanged(TDSplashAdvertWrapper), and unRegisterAdvertObserver detaches from the same stored
 * observable. A null observable is logged and ignored on both paths.
 */
package com.tallatix.android.component.ad.sdk.observer;

import com.tallatix.android.component.ad.sdk.model.TDSplashAdvertWrapper;
import com.tallatix.android.component.log.core.AppLogger;

public abstract class TDSplashAdvertObserver extends TDAbstractObserver<TDSplashAdvertWrapper> {

    private TDAdvertAbstractObservable<TDSplashAdvertWrapper> observable;
    @Override
    public void initialize(TDAdvertAbstractObservable observable) {
        if (observable == null) {
            AppLogger.error("tadu-wenxue", "Observable can not null.");
            return;
        }
        this.observable = observable;
        // Registering twice with the same observable makes DataSetObservable throw. Passing a
        // different observable replaces the stored one without detaching from the first.
        this.observable.registerObserver(this);
    }

    @Override
    public void onChanged() {
        super.onChanged();
        // The wrapper is fetched at notification time, so onChanged receives whatever the
        // observable holds when notifyChanged runs.
        onChanged(observable.getInfo());
    }

    @Override
    public void unRegisterAdvertObserver() {
        if (observable == null) {
            AppLogger.error("tadu-wenxue", "UnRegister observable can not null.");
            return;
        }
        observable.unregisterObserver(this);
    }
}
