/*
 * DataSetObserver base adding a typed value callback and a hook to bind an observable.
 */
package com.tallatix.android.component.ad.gdt;

import android.database.DataSetObserver;

public abstract class AdObserver<T> extends DataSetObserver {

    public abstract void register(AdObservable observable);

    public abstract void onValueChanged(T t);

}
