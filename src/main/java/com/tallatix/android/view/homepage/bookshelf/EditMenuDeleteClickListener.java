/*
 * Starts deletion from the edit menu. With one or more books from the presenter, it reports an
 * event and opens the confirmation dialog with the book count. With an empty list it shows a
 * prompt toast, and with null it does nothing.
 */
package com.tallatix.android.view.homepage.bookshelf;

import android.view.View;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.mitaoread.R;

class EditMenuDeleteClickListener implements View.OnClickListener {
    final BookshelfDialogManager fragment;

    EditMenuDeleteClickListener(BookshelfDialogManager fragment) { this.fragment = fragment; }

    @Override
    public void onClick(View view) {
        if (fragment.presenter.getBooks() == null) return;
        if (fragment.presenter.getBooks().size() >= 1) {
            AnalyticsEvents.reportEvent("bookshelf_suspend_edit_delete");
            fragment.showDeleteConfirmDialog(fragment.presenter.getHomepageView().getMainActivity(), fragment.presenter.getBooks().size());
        } else {
            AppUtils2.showToast(R.string.plase_select_delete_book, false);
        }
    }
}
