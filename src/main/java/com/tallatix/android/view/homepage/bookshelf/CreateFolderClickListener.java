/*
 * Confirms a new folder name. The typed name is trimmed and checked, then the presenter creates
 * the folder. Every open bookshelf dialog and sheet is then closed, edit mode ends and the shelf
 * reloads.
 */
package com.tallatix.android.view.homepage.bookshelf;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.mitaoread.R;

class CreateFolderClickListener implements View.OnClickListener {
    final BookshelfDialogManager fragment;
    final EditText nameInput;
    final Activity activity;

    CreateFolderClickListener(BookshelfDialogManager fragment, EditText nameInput, Activity activity) {
        this.fragment = fragment; this.nameInput = nameInput; this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AnalyticsEvents.reportEvent("bookshelf_suspend_edit_move_new_confirm");
        // Trimming turns input such as two spaces, then Novels, then one space into Novels, and
        // input made only of spaces counts as empty.
        String name = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            AppUtils2.showToast(activity.getString(R.string.menu_create_floder_tip), true);
            return;
        }
        // The duplicate check uses the trimmed name, so a padded copy of an existing name is still
        // rejected; both rejections leave the dialog open.
        if (fragment.presenter.hasFolderName(name)) {
            AppUtils2.showToast(activity.getString(R.string.menu_rename_floder_exist), true);
            return;
        }
        fragment.presenter.createFolder(name);
        fragment.dismissRenameDialog();
        fragment.dismissMoveToDialog();
        fragment.clearFolderSheet();
        fragment.dismissDetailsDialog();
        fragment.presenter.setEditMode(false);
        fragment.presenter.refreshData();
        AppUtils2.showToast(activity.getString(R.string.create_folder_success), true);
    }
}
