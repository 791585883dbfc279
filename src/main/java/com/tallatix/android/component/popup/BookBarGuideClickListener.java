/*
 * Click handler for the book-bar guide page: a tap dismisses the owner's dialog, and the dialog's
 * dismiss listener then finishes the action.
 */
package com.tallatix.android.component.popup;

import android.view.View;

/**
 * 点击引导页关闭弹窗。
 */
class BookBarGuideClickListener implements View.OnClickListener {
    final BookBarGuideDialog owner;

    BookBarGuideClickListener(BookBarGuideDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.dialog.dismiss();
    }
}
