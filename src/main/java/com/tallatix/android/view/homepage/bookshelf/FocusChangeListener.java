/*
 * Shows the soft keyboard for the folder-name field when it gains focus and hides it when focus
 * leaves.
 */
package com.tallatix.android.view.homepage.bookshelf;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class FocusChangeListener implements View.OnFocusChangeListener {
    final BookshelfDialogManager fragment;

    FocusChangeListener(BookshelfDialogManager fragment) { this.fragment = fragment; }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The keyboard always targets folderNameEdit, not the view argument, so this listener
        // belongs on that field only.
        InputMethodManager imm = (InputMethodManager) fragment.folderNameEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hasFocus) {
            imm.showSoftInput(fragment.folderNameEdit, 0);
        } else {
            imm.hideSoftInputFromWindow(fragment.folderNameEdit.getWindowToken(), 0);
        }
    }
}
