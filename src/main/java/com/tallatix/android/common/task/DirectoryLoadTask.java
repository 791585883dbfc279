/*
 * Loads a book's chapter directory through owner.api and passes it to a LoginCallback, clearing a
 * BookDirectoryCache entry first when a non-empty list arrives. loadDirectory retries once after
 * checkUserStatus on status 152. It publishes a non-empty status-100 list to the open
 * BookActivity, if there is one. It returns null in every other case except a network failure with
 * no cached directory file, which it rethrows. onLoaded and onError both end by calling the
 * callback, where null means there is nothing usable.
 */
package com.tallatix.android.common.task;

import android.app.Activity;

import com.tallatix.android.common.exception.NetworkUnavailableException;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.model.BookDirectoryList;
import com.tallatix.android.symbol.AppConstants;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.android.view.reader.cache.BookDirectoryCache;

class DirectoryLoadTask extends ApiTask {
    final UserActions owner;
    final String bookId;
    final boolean needRefresh;
    final LoginCallback callback;
    final BookDirectoryCache readerListener;

    DirectoryLoadTask(UserActions owner, Activity activity, RequestConfig config, String apiTask, boolean api, boolean showProgress, boolean i, String bookId, boolean needRefresh, LoginCallback callback, BookDirectoryCache listener) {
        super(activity, config, apiTask, api, showProgress, i);
        this.owner = owner;
        this.bookId = bookId;
        this.needRefresh = needRefresh;
        this.callback = callback;
        this.readerListener = listener;
    }

    @Override
    public void onSuccess(Object result) {
        onLoaded((BookDirectoryList)result);
    }

    @Override
    public Object doInBackground() throws Exception {
        return loadDirectory();
    }

    /**
     * The first request passes the current network state as its second argument, the retry passes
     * owner.isLoggedIn(), and needRefresh goes to both.
     */
    public BookDirectoryList loadDirectory() throws NetworkUnavailableException {
        try {
            BookDirectoryList bdl = owner.api.fetchDirectory(bookId, AppUtils2.getNetworkInfo().isConnectToNetwork(), needRefresh);
            if (bdl.getRespInfo().getStatus() == 152) {
                owner.checkUserStatus();
                bdl = owner.api.fetchDirectory(bookId, owner.isLoggedIn(), needRefresh);
            }

            if (bdl.getRespInfo().getStatus() == 100) {
                try {
                    if (bdl.getList() != null && bdl.getList().size() > 0) {
                        // BookActivity.getInstance() may be null, and the list is then only
                        // returned.
                        if (BookActivity.getInstance() != null) {
                            BookActivity.getInstance().setDirectoryList(bdl);
                        }

                        return bdl;
                    } else {
                        return null;
                    }
                } catch (NullPointerException e) {
                    return null;
                }
            }
        } catch (NetworkUnavailableException networkEx) {
            // The file checked is named by AppUtils2.md5("directorys") inside the book's directory
            // cache folder. When that file exists, the network failure is swallowed and null is
            // returned. Otherwise the exception propagates to onError.
            if (!FileUtil.fileExists(AppConstants.getDirectoryCacheDir() + bookId + "/", AppUtils2.md5("directorys"))) {
                throw networkEx;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onError(Exception ex) {
        // The callback is told null before ApiTask's default error handling runs.
        if (callback != null) {
            callback.onResult(null);
        }
        super.onError(ex);
    }

    public void onLoaded(BookDirectoryList bdl) {
        // The cache entry for this book is cleared only when a non-empty list arrived, so an empty
        // or failed load leaves it in place.
        if (readerListener != null && bdl != null && bdl.getList() != null && bdl.getList().size() > 0) {
            readerListener.clearDirectory(bookId);
        }
        if (callback != null) {
            if (bdl == null || bdl.getList() == null || bdl.getList().size() <= 0) {
                callback.onResult(null);
            } else {
                callback.onResult(bdl);
            }
        }
    }
}
