/*
 * Share entry of the book action dialog: with exactly one selected book it closes the dialog and
 * opens the options popup for that book. In every case the dialog is closed if still showing.
 */
package com.tallatix.android.view.homepage.bookshelf;

import android.view.View;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.BaseActivity;

import java.util.List;

class ShareClickListener implements View.OnClickListener {
    final BookshelfDialogManager dialogManager;
    final BaseActivity activity;

    ShareClickListener(BookshelfDialogManager dialogManager,BaseActivity activity) {
        this.dialogManager = dialogManager;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        List<BookInfo> selectedBooks = dialogManager.presenter.getBooks();
        AnalyticsEvents.reportEvent("bookshelf_holddown_share");
        // Share acts only on a single selection; none or several just close the dialog below.
        if (dialogManager.presenter.getBooks() != null && selectedBooks.size() == 1) {
            dialogManager.detailsDialog.dismiss();
            AppUtils2.showBookOptionsPopup(selectedBooks.get(0), activity, null,null,1);
        }
        // Covers the case where no share happened, so the dialog still closes.
        if (dialogManager.detailsDialog.isShowing()) {
            dialogManager.detailsDialog.dismiss();
        }
    }
}
