/*
 * Callback for the folder bottom sheet that decides whether it may close. If the rename field is
 * open, it commits or restores the name and keeps the sheet open; otherwise it lets the sheet
 * close and turns off the view's edit mode.
 */
package com.tallatix.android.view.homepage.bookshelf;

import android.text.TextUtils;
import android.view.View;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.BookShelfFolderInfo;
import com.tallatix.android.view.homepage.widget.BottomSheetLayout;
import com.tallatix.mitaoread.R;

class FolderRenameListener implements BottomSheetLayout.Callback {
    final BookshelfDialogManager dialogManager;
    /**
     * The folder name captured when the sheet opened; a commit with the same trimmed name makes no
     * rename call.
     */
    final String originalName;
    final BookShelfFolderInfo folder;

    FolderRenameListener(BookshelfDialogManager dialogManager,String name,BookShelfFolderInfo folder) {
        this.dialogManager = dialogManager;
        this.originalName = name;
        this.folder = folder;
    }

    @Override
    public void onHide() {
    }

    // While the name is being edited, the sheet stays open and the edit is committed instead
    @Override
    public boolean canHide() {
        boolean canHide = false;
        if (dialogManager.folderNameEdit.getVisibility() != View.GONE) {
            // The trimmed text decides emptiness and becomes the label and the folder's name. The
            // duplicate check and the manager call use the same trimmed text, read below.
            String s = dialogManager.folderNameEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(s)) {
                // The label switches back before the duplicate check, so it shows the typed name
                // even when the rename is rejected.
                dialogManager.folderNameText.setText(s);
                dialogManager.folderNameEdit.setVisibility(View.GONE);
                dialogManager.clearIcon.setVisibility(View.GONE);
                dialogManager.folderNameText.setVisibility(View.VISIBLE);

                String tmpName = dialogManager.folderNameEdit.getText().toString().trim();
                // Example: opened as "Novels", typing " Sci-Fi " commits "Sci-Fi"; if another
                // folder already has that name, only the toast appears.
                if (!tmpName.equals(originalName)) {
                    if (!dialogManager.presenter.hasFolderName(tmpName)) {
                        // The folder model is updated locally as well as through the manager.
                        folder.setFolderName(s);
                        dialogManager.presenter.moveBookToFolder(folder.getFolderId(), tmpName);
                    } else {
                        AppUtils2.showToast("重命名失败，分类名已存在！", false);
                    }
                }
            } else {
                // Empty text restores the stored original name; if there is none, a hint toast
                // shows and the field stays open.
                if (!TextUtils.isEmpty(dialogManager.originalFolderName)) {
                    dialogManager.folderNameText.setText(dialogManager.originalFolderName);
                    dialogManager.folderNameEdit.setVisibility(View.GONE);
                    dialogManager.clearIcon.setVisibility(View.GONE);
                    dialogManager.folderNameText.setVisibility(View.VISIBLE);
                } else {
                    AppUtils2.showToast(R.string.menu_create_floder_tip, false);
                }
            }
        } else {
            canHide = true;
            // Closing with the label showing also ends edit mode in the view.
            dialogManager.presenter.getHomepageView().setEditMode(false);
        }
        return canHide;
    }
}
