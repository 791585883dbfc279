/*
 * Empties the folder-name edit field in the shared dialog manager when its clear control is
 * clicked.
 */
package com.tallatix.android.view.homepage.bookshelf;

import android.view.View;

class ClearTextListener implements View.OnClickListener {
    final BookshelfDialogManager fragment;

    ClearTextListener(BookshelfDialogManager fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.folderNameEdit.setText("");
    }
}
