/*
 * Click listener that closes the move-to-folder dialog when its root view is tapped.
 */
package com.tallatix.android.view.homepage.bookshelf;

import android.view.View;

class CloseMenuListener implements View.OnClickListener {
    final BookshelfDialogManager dialogManager;

    CloseMenuListener(BookshelfDialogManager dialogManager) {
        this.dialogManager = dialogManager;
    }

    @Override
    public void onClick(View view) {
        dialogManager.dismissMoveToDialog();
    }
}
