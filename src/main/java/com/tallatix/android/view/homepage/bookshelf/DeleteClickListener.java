/*
 * Delete entry of the book action dialog: with at least one selected book it reports an analytics
 * event and opens the delete confirmation with the count. An empty selection shows a toast, and a
 * null selection does nothing.
 */
package com.tallatix.android.view.homepage.bookshelf;

import android.view.View;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.mitaoread.R;

class DeleteClickListener implements View.OnClickListener {
    final BookshelfDialogManager dialogManager;

    DeleteClickListener(BookshelfDialogManager dialogManager) {
        this.dialogManager = dialogManager;
    }

    @Override
    public void onClick(View view) {
        if (dialogManager.presenter.getBooks() != null) {
            if (dialogManager.presenter.getBooks().size() >= 1) {
                AnalyticsEvents.reportEvent("bookshelf_holddown_delete");
                dialogManager.showDeleteConfirmDialog(dialogManager.presenter.getHomepageView().getMainActivity()
                        , dialogManager.presenter.getBooks().size());
            } else {
                AppUtils2.showToast(R.string.plase_select_delete_book, false);
            }
        }
    }
}
