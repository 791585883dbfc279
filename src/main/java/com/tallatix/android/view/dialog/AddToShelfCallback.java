/*
 * Handles the result of adding the dialog's book to the shelf. Success stores the book locally
 * with offset 0 and closes the dialog, while an error either refreshes the dialog or shows the
 * server message.
 */
package com.tallatix.android.view.dialog;

import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.view.bookshelf.manager.BookshelfManager;

class AddToShelfCallback extends RetrofitCallback<Object> {

    final BulkBuyDialog dialog;

    AddToShelfCallback(BulkBuyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(RetrofitResult<Object> result) {
        // The offset is zeroed before chapterInfo is attached, so the saved book carries offset 0.
        dialog.chapterInfo.setChapterOffset(0);
        dialog.bookInfo.setChapterInfo(dialog.chapterInfo);
        BookshelfManager.getInstance().addBook(dialog.activity, dialog.bookInfo);
        dialog.cancel();
    }

    @Override
    public void onError(Throwable throwable, retrofit2.Response<RetrofitResult<Object>> errorResponse) {
        // Without a response body, the error is dropped silently.
        if (errorResponse == null || errorResponse.body() == null) {
            return;
        }

        // Code 500 reloads the dialog instead of showing a message.
        if (errorResponse.body().getCode() == 500) {
            dialog.refresh();
        } else {
            AppUtils2.showToast(errorResponse.body().getMessage(),false);
        }
    }
}
