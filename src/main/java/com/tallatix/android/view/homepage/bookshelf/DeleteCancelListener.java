/*
 * Cancels the delete confirmation by reporting an analytics event and dismissing the bottom dialog
 * passed in at construction. Book selection and edit state stay unchanged, so the user can still
 * act on them.
 */
package com.tallatix.android.view.homepage.bookshelf;

import android.view.View;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.view.dialog.BottomDialog;

class DeleteCancelListener implements View.OnClickListener {
    final BookshelfDialogManager fragment;
    final BottomDialog dialog;

    DeleteCancelListener(BookshelfDialogManager fragment, BottomDialog dialog) {
        this.fragment = fragment; this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AnalyticsEvents.reportEvent("bookshelf_suspend_edit_delete_cancel");
        dialog.dismiss();
    }
}
