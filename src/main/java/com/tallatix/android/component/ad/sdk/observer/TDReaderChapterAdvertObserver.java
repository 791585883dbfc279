/*
 * An observer typed on TDReaderChapterStatus. initialize stores one observable and registers with
 * it, and every untyped change notification fetches that observable's current status and hands it
 * to onChanged(TDReaderChapterStatus). unRegisterAdvertObserver detaches from the stored
 * observable, and a null observable is logged at error level and ignored.
 */
package com.tallatix.android.component.ad.sdk.observer;

import com.tallatix.android.component.ad.sdk.config.TDReaderChapterStatus;
import com.tallatix.android.component.log.core.AppLogger;

public abstract class TDReaderChapterAdvertObserver extends TDAbstractObserver<TDReaderChapterStatus> {

    private TDAdvertAbstractObservable<TDReaderChapterStatus> observable;

    @Override
    public void initialize(TDAdvertAbstractObservable observable) {
        if (observable == null) {
            AppLogger.error("tadu-wenxue", "Reader observable can not null.");
            return;
        }
        this.observable = observable;
        // The stored reference is what onChanged later reads from. Registering the same observer
        // twice makes DataSetObservable throw.
        this.observable.registerObserver(this);
    }

    @Override
    public void onChanged() {
        super.onChanged();
        // The status is read when the notification arrives, so it reflects the observable's
        // current state rather than any earlier value.
        onChanged(observable.getInfo());
    }

    @Override
    public void unRegisterAdvertObserver() {
        if (observable == null) {
            AppLogger.error("tadu-wenxue", "UnRegister reader observable can not null.");
            return;
        }
        observable.unregisterObserver(this);
    }
}
