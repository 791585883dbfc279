/*
 * Extends Android's DataSetObserver with a typed onChanged(T) callback, plus hooks to attach to
 * and detach from an advert observable.
 */
package com.tallatix.android.component.ad.sdk.observer;

import android.database.DataSetObserver;

public abstract class TDAbstractObserver<T> extends DataSetObserver{
    public abstract void initialize(TDAdvertAbstractObservable observable);

    public abstract void onChanged(T info);

    public abstract void unRegisterAdvertObserver();
}
