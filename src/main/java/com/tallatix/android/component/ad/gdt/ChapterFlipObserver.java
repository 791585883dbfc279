/*
 * Binds to one AdObservable of ChapterAdvertView.RenderFlags and hands every onChanged
 * notification to onValueChanged with the flags currently held.
 */
package com.tallatix.android.component.ad.gdt;

import com.tallatix.android.component.ad.gdt.view.ChapterAdvertView;
import com.tallatix.android.component.log.core.AppLogger;

/**
 * Desction: 阅读器广告 翻页监听器
 */

public abstract class ChapterFlipObserver extends AdObserver<ChapterAdvertView.RenderFlags> {

    private AdObservable<ChapterAdvertView.RenderFlags> observable;

    @Override
    public void register(AdObservable observable) {
        // Null is logged under the flip message and leaves any prior binding in place.
        if (observable == null) {
            AppLogger.error("reader-app", "Flip observable can not null.");
            return;
        }
        this.observable = observable;
        this.observable.register(this);
    }

    @Override
    public void onChanged() {
        super.onChanged();
        // register must succeed before the first notification, because this reads the stored
        // observable.
        onValueChanged(observable.getValue());
    }

    public void unregister() {
        if (observable == null) {
            AppLogger.error("reader-app", "UnRegister flip observable can not null.");
            return;
        }
        observable.unregister(this);
    }

}
