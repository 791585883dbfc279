/*
 * Finishes the background delete started by DeleteConfirmListener, on the main thread. Both
 * outcomes reload the shelf, hide the loading indicator, clear selection and update the delete
 * button.
 */
package com.tallatix.android.view.homepage.bookshelf;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.mitaoread.R;

class DeleteObserver implements CompletableObserver {
    final DeleteConfirmListener parent;
    DeleteObserver(DeleteConfirmListener parent) { this.parent = parent; }
    @Override public void onSubscribe(Disposable disposable) {}
    @Override public void onError(Throwable t) {
        parent.fragment.presenter.refreshData();
        AppUtils2.dismissLoading();
        parent.fragment.presenter.clearSelectedBooks();
        parent.fragment.updateDeleteButton();
    }
    @Override
    public void onComplete() {
        parent.fragment.presenter.refreshData();
        AppUtils2.dismissLoading();
        parent.fragment.presenter.clearSelectedBooks();
        parent.fragment.updateDeleteButton();
        // Only success closes the details dialog and shows the success toast; the null check
        // covers a details dialog that was never created.
        if (parent.fragment.detailsDialog != null) {
            parent.fragment.detailsDialog.dismiss();
        }
        AppUtils2.showToast(R.string.book_favorites_delete_success, true);
    }
}
