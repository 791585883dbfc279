/*
 * Handles choices in the move-to-folder grid. Picking a folder moves the selection there, then
 * closes the move dialog, the folder sheet and the action dialog, ends edit mode and confirms with
 * a toast. The create entry instead opens the new-folder dialog.
 */
package com.tallatix.android.view.homepage.bookshelf;

import android.app.Activity;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.BookShelfFolderInfo;
import com.tallatix.android.view.homepage.adapter.NoOpShelfActionListener;
import com.tallatix.mitaoread.R;

import java.util.List;

class MoveToFolderListener extends NoOpShelfActionListener {
    final BookshelfDialogManager dialogManager;
    /**
     * The same folder list given to the grid's adapter, so a grid position indexes into it
     * directly.
     */
    final List folders;
    final Activity activity;

    MoveToFolderListener(BookshelfDialogManager dialogManager,List folders,Activity activity) {
        this.dialogManager = dialogManager;
        this.folders = folders;
        this.activity = activity;
    }

    @Override
    public void onBookCheck(int position) {
        BookShelfFolderInfo folderInfo = (BookShelfFolderInfo) folders.get(position);
        dialogManager.presenter.addFolder(folderInfo);
        dialogManager.dismissMoveToDialog();
        dialogManager.clearFolderSheet();
        dialogManager.dismissDetailsDialog();
        dialogManager.presenter.setEditMode(false);
        AppUtils2.showToast(activity.getString(R.string.move_folder_success), true);
    }

    @Override
    public void onBookstoreClick(int position) {
        super.onBookstoreClick(position);
        AnalyticsEvents.reportEvent("bookshelf_suspend_edit_move_new");
        dialogManager.showRenameDialog(activity);
    }
}
