/*
 * Fetches a book's details in the background, downloads its cover, adds the book to the local
 * bookshelf, then shows a toast and passes the book to an optional callback. fetchBookInfo does
 * the background work and onResult handles success; onSuccess casts its argument to BookInfo,
 * which is what doInBackground returns. A status of 152 makes the task run one session check
 * through the owning UserActions and repeat the request once. The static
 * UserActions.bookshelfAdded flag links silent and non-silent adds so that one toast can be
 * suppressed.
 */
package com.tallatix.android.common.task;

import android.app.Activity;
import android.text.TextUtils;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.symbol.AppConstants;
import com.tallatix.android.view.bookshelf.manager.BookshelfManager;
import com.tallatix.mitaoread.R;

class AddBookshelfTask extends ApiTask {
    final UserActions manager;
    final Activity activity;
    final String bookId;
    final CallBackInterface callback;
    /**
     * Decides in onResult between the generic success toast and the toast with the book name;
     * UserActions.addToBookshelf passes the same value it uses for the progress flag.
     */
    final boolean silent;

    AddBookshelfTask(UserActions manager, Activity activity, RequestConfig api, String loadingText, boolean showProgress, boolean allowRepeat, boolean statistics, String bookId, boolean silent, Activity context, CallBackInterface callback) {
        super(activity, api, loadingText, showProgress, allowRepeat, statistics);
        this.manager = manager;
        this.bookId = bookId;
        this.silent = silent;
        this.activity = context;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        onResult((BookInfo) result);
    }

    @Override
    public Object doInBackground() throws Exception {
        return fetchBookInfo();
    }

    public BookInfo fetchBookInfo() throws Exception {
        BookInfo result = this.manager.api.getBookInfo(this.bookId);
        if (result.getResponseInfo().getStatus() == 152) {
            this.manager.checkUserStatus();
            result = this.manager.api.getBookInfo(this.bookId);
        }
        if (result != null) {
            try {
                String cover = result.getBookCoverPicUrl();
                String coverName = cover == null ? "" : cover.substring(cover.lastIndexOf("/") + 1, cover.length());
                if (!TextUtils.isEmpty(coverName)) {
                    // A dot at index 0, as in ".jpg", is kept, so the file name never becomes
                    // empty.
                    if (coverName.indexOf(".") > 0) {
                        coverName = coverName.substring(0, coverName.lastIndexOf("."));
                    }
                    // A failed cover download is only logged, so the book is still added to the
                    // shelf.
                    try {
                        FileUtil.downloadFile(cover, AppConstants.COVER_PATH, coverName);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                BookshelfManager.getInstance().addBook(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public void onResult(BookInfo result) {
        try {
            if (this.silent) {
                UserActions.bookshelfAdded = true;
                AppUtils2.showToast(R.string.book_add_bookshelf_success, false);
            } else {
                if (!UserActions.bookshelfAdded) {
                    AppUtils2.showToast("《" + result.getBookName() + "》" + this.activity.getString(R.string.book_shelf_add_success), false);
                }
                UserActions.bookshelfAdded = false;
            }
            if (this.callback != null) {
                this.callback.callBack(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
