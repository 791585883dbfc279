/*
 * An Android DataSetObservable that carries a name and exposes a current value of type T through
 * getInfo, which observers read when notified. Registering and unregistering observers also logs
 * the name and the resulting observer count.
 */
package com.tallatix.android.component.ad.sdk.observer;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import com.tallatix.android.component.log.core.AppLogger;

public abstract class TDAdvertAbstractObservable<T> extends DataSetObservable {

    private String name;

    public abstract T getInfo();

    public TDAdvertAbstractObservable(String name) {
        this.name = name;
    }

    @Override
    public void registerObserver(DataSetObserver observer) {
        // Android's Observable throws if the observer is null or already registered, and
        // unregistering throws if the observer is not in the list.
        super.registerObserver(observer);
        // mObservers is the protected list inherited from Observable. Its size is read after the
        // super call, so it includes the observer just added.
        AppLogger.debug("tadu-wenxue", "Register TD observer name is: %s, size is : %s ", name, mObservers.size());
    }

    @Override
    public void unregisterObserver(DataSetObserver observer) {
        super.unregisterObserver(observer);
        AppLogger.debug("tadu-wenxue", "Unregister TD observer name is: %s, size is : %s ", name, mObservers.size());
    }
}
