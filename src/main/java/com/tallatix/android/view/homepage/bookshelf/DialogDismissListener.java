/*
 * Resets the selection with setSelectAll(false) whenever the book action dialog is dismissed.
 */
package com.tallatix.android.view.homepage.bookshelf;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final BookshelfDialogManager dialogManager;

    DialogDismissListener(BookshelfDialogManager dialogManager) {
        this.dialogManager = dialogManager;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        dialogManager.presenter.setSelectAll(false);
    }
}
