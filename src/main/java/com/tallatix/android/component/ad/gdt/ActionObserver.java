/*
 * Binds to one AdObservable of AdAction and turns each onChanged notification into onValueChanged
 * with the observable's current value.
 */
package com.tallatix.android.component.ad.gdt;

import com.tallatix.android.component.log.core.AppLogger;

public abstract class ActionObserver extends AdObserver<AdAction> {

    private AdObservable<AdAction> observable;

    @Override
    public void register(AdObservable observable) {
        // A null observable is logged and ignored, keeping any earlier binding.
        if (observable == null) {
            AppLogger.error("reader-app", "Observable can not null.");
            return;
        }
        this.observable = observable;
        this.observable.register(this);
    }

    @Override
    public void onChanged() {
        super.onChanged();
        // Reads the field set by register, so register must have run first.
        onValueChanged(observable.getValue());
    }

    public void unregister() {
        if (observable == null) {
            AppLogger.error("reader-app", "UnRegister observable can not null.");
            return;
        }
        observable.unregister(this);
    }
}
