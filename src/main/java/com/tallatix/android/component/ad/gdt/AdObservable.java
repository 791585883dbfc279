package com.tallatix.android.component.ad.gdt;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import com.tallatix.android.component.log.core.AppLogger;

/**
 * Observable of the old ad layer. Observers register through AdObserver.register and read the
 * current value with getValue() on each notifyChanged(); the name only tags the logs.
 */
public abstract class AdObservable<T> extends DataSetObservable {

    private String name;

    public AdObservable(String name) {
        this.name = name;
    }

    public abstract T getValue();

    public void register(DataSetObserver observer) {
        registerObserver(observer);
        AppLogger.debug("reader-app", "Register observer name is: %s, size is : %s ", name, mObservers.size());
    }

    public void unregister(DataSetObserver observer) {
        unregisterObserver(observer);
        AppLogger.debug("reader-app", "Unregister observer name is: %s, size is : %s ", name, mObservers.size());
    }
}
