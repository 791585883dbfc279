/*
 * Decides on an RxJava io thread whether a book's directory is due to be fetched again. It
 * compares the current time with the time RequestIntervalDao last recorded under the book id and
 * the type_book_directory key. The listener hears either onCacheValid or onFetch. fetchDirectory
 * wires in a DirectoryListenerImpl, and cancel disposes the pending work.
 */
package com.tallatix.android.view.reader.cache;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.tallatix.android.common.database.ormlite.dao.RequestIntervalDao;
import com.tallatix.android.component.log.core.AppLogger;

/**
 * 每6小时最多存储一次目录
 */

public class BookDirectoryCache {
    /**
     * 6 × 60 × 60 × 1000 = 21,600,000 ms, or six hours; the product fits in an int before it is
     * widened to long.
     */
    private static final long DIRECTORY_EXPIRE_MS = 6 * 60 * 60 * 1000; // ms

    private RequestIntervalDao cacheDao = new RequestIntervalDao();
    private Disposable fetchSubscription;
    private Disposable clearSubscription;

    public interface DirectoryListener {
        void onCacheValid();
        void onFetch();
    }

    /**
     * Both listener calls run on the io thread. Example: a record made five hours ago gives
     * 18,000,000 < 21,600,000, so onCacheValid is called and onFetch is not. Each call replaces
     * fetchSubscription, so cancel disposes only the latest one.
     */
    public void fetchDirectoryIfStale(String bookId, DirectoryListener listener) {
        fetchSubscription = Observable.just(System.currentTimeMillis())
                .filter(now -> {
                    long lastSave = cacheDao.getLatestUpdateDate(bookId, "type_book_directory");
                    boolean shouldFetch = now - lastSave >= DIRECTORY_EXPIRE_MS;
                    AppLogger.debug("是否请求离线目录？-->"+shouldFetch);
                    if(!shouldFetch){
                        listener.onCacheValid();
                    }
                    return shouldFetch;
                })
                .doOnNext(now -> {
                    listener.onFetch();
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    public void fetchDirectory(Context context, String bookId) {
        fetchDirectoryIfStale(bookId, new DirectoryListenerImpl(this, context, bookId));
    }

    /**
     * Writes through cacheDao.recordUpdate on an io thread, under the same key that
     * fetchDirectoryIfStale reads.
     */
    public void clearDirectory(String bookId) {
        clearSubscription = Observable.create((ObservableOnSubscribe<Object>) emitter ->
                cacheDao.recordUpdate(bookId, "type_book_directory"))
                .subscribeOn(Schedulers.io()).subscribe();
    }

    public void cancel() {
        if (fetchSubscription != null && !fetchSubscription.isDisposed()) {
            fetchSubscription.dispose();
        }
        if (clearSubscription != null && !clearSubscription.isDisposed()) {
            clearSubscription.dispose();
        }
    }
}
