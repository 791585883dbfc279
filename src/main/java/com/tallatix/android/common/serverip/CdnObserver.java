/*
 * Observer that subscribes to an AdObservable of CDN hosts and passes the registry's current value
 * to onValueChanged on each change. register must succeed before notifications arrive, because
 * onChanged reads the stored registry.
 */
package com.tallatix.android.common.serverip;

import com.tallatix.android.component.ad.gdt.AdObservable;
import com.tallatix.android.component.ad.gdt.AdObserver;
import com.tallatix.android.component.log.core.AppLogger;

public abstract class CdnObserver extends AdObserver<CdnProvider.CdnHost> {
    private AdObservable<CdnProvider.CdnHost> registry;

    /**
     * A null registry is only logged, and any earlier registry stays stored.
     */
    public void register(AdObservable registry){
        if (registry == null) {
            AppLogger.error("reader-app", "Media register observable can not null.");
            return;
        }
        this.registry = registry;
        this.registry.register(this);
    }

    @Override
    public void onChanged() {
        super.onChanged();
        onValueChanged(registry.getValue());
    }

    /**
     * Does nothing but log when register never succeeded.
     */
    public void unregister(){
        if (registry == null) {
            AppLogger.error("reader-app", "Media unRegister observable can not null.");
            return;
        }
        registry.unregister(this);
    }
}
