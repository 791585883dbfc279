/*
 * Switches the folder title into editing. It copies the trimmed title into the edit field and
 * records it as originalFolderName. It then hides the title, shows the clear icon and edit field,
 * and focuses that field.
 */
package com.tallatix.android.view.homepage.bookshelf;

import android.view.View;

class TitleEditListener implements View.OnClickListener {
    final BookshelfDialogManager fragment;

    TitleEditListener(BookshelfDialogManager fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.folderNameEdit.setText(fragment.folderNameText.getText().toString().trim());
        fragment.originalFolderName = fragment.folderNameText.getText().toString().trim();
        fragment.folderNameText.setVisibility(View.GONE);
        fragment.clearIcon.setVisibility(View.VISIBLE);
        // The title's trimmed length equals the edit text's length at this point, so the cursor
        // lands at the end.
        fragment.folderNameEdit.setSelection(fragment.folderNameText.getText().toString().trim().length());
        fragment.folderNameEdit.setVisibility(View.VISIBLE);
        fragment.folderNameEdit.requestFocus();
        fragment.folderNameEdit.setFocusableInTouchMode(true);
    }
}
