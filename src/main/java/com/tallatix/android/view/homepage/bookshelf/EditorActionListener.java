/*
 * Consumes Enter key events from the folder-name field by returning true. IME action buttons pass
 * a null event, which returns false and leaves default handling in place.
 */
package com.tallatix.android.view.homepage.bookshelf;

import android.view.KeyEvent;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
    final BookshelfDialogManager fragment;

    EditorActionListener(BookshelfDialogManager fragment) { this.fragment = fragment; }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        return keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }
}
