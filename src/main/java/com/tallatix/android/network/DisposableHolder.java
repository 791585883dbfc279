package com.tallatix.android.network;

import io.reactivex.disposables.Disposable;

/**
 * One running request, kept by RequestManager under the tag of the screen that started it.
 */
public class DisposableHolder {

    private final String tag;
    private final Disposable disposable;

    public DisposableHolder(String tag, Disposable disposable) {
        this.tag = tag;
        this.disposable = disposable;
    }

    public String getTag() {
        return tag;
    }

    public Disposable getDisposable() {
        return disposable;
    }
}
