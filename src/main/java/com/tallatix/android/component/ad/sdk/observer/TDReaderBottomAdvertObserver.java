/*
 * An Integer-valued observer that registers with one observable on initialize. On each untyped
 * change notification, it passes that observable's current Integer to the typed onChanged.
 * Detaching uses the observable stored by initialize, and a null observable is logged and skipped.
 */
package com.tallatix.android.component.ad.sdk.observer;

import com.tallatix.android.component.log.core.AppLogger;

public abstract class TDReaderBottomAdvertObserver extends TDAbstractObserver<Integer> {

    private TDAdvertAbstractObservable<Integer> observable;

    @Override
    public void initialize(TDAdvertAbstractObservable observable) {
        if (observable == null) {
            AppLogger.error("tadu-wenxue", "Observable can not null.");
            return;
        }
        this.observable = observable;
        // Keeps the reference so that onChanged and unRegisterAdvertObserver act on the same
        // observable. Re-registering the same instance makes DataSetObservable throw.
        this.observable.registerObserver(this);
    }

    @Override
    public void onChanged() {
        super.onChanged();
        // The untyped callback carries no data, so the value is fetched from the observable each
        // time it fires.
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
