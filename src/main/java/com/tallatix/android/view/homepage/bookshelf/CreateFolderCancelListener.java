/*
 * Cancels new-folder creation in the move flow by reporting an analytics event and dismissing the
 * manager's rename dialog. The move dialog and edit mode are left untouched.
 */
package com.tallatix.android.view.homepage.bookshelf;

import android.view.View;

import com.tallatix.android.component.behavior.AnalyticsEvents;

class CreateFolderCancelListener implements View.OnClickListener {
    final BookshelfDialogManager fragment;

    CreateFolderCancelListener(BookshelfDialogManager fragment) { this.fragment = fragment; }

    @Override
    public void onClick(View view) {
        AnalyticsEvents.reportEvent("bookshelf_suspend_edit_move_new_cancel");
        fragment.renameDialog.dismiss();
    }
}
