package com.tallatix.android.view.homepage.bookshelf;

import b.a.f_2;
import b.a.c.c_2;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.mitaoread.R;

class DeleteObserver implements f_2 {
    final DeleteConfirmListener parent;
    DeleteObserver(DeleteConfirmListener parent) { this.parent = parent; }
    @Override public void onSubscribe(c_2 disposable) {}
    @Override public void onError(Throwable t) {}
    /**
     * Runs after the deletion. It refreshes the shelf, hides the progress dialog and clears the
     * selection before the success toast.
     */
    @Override
    public void onComplete() {
        parent.fragment.presenter.refreshBookshelf();
        AppUtils2.dismissProgressDialog();
        parent.fragment.presenter.resetSelection();
        // detailsDialog may be null here, so it is dismissed only when present.
        if (parent.fragment.detailsDialog != null) {
            parent.fragment.detailsDialog.dismiss();
        }
        AppUtils2.showDefaultToastById(R.string.book_favorites_delete_success, true);
    }
}
