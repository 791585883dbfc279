package com.tallatix.android.component.behavior2

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Ends the reading session when ReaderBehavior's 30 s timer fires. The subscription is kept in
 * ReaderBehavior, so a new readStart can cancel the pending end.
 */
internal class ReadEndObserver : Observer<Long> {
    override fun onSubscribe(d: Disposable) {
        ReaderBehavior.disposable = d
    }

    override fun onNext(t: Long) {
        ReaderBehavior.readEnd()
    }

    override fun onError(e: Throwable) {}

    override fun onComplete() {}
}
