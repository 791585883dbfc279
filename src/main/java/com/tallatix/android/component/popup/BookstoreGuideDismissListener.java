/*
 * Dismiss listener for the bookstore guide dialog: whatever closes the dialog, it tells the owning
 * action's listener that the action has finished.
 */
package com.tallatix.android.component.popup;

import android.content.DialogInterface;

/**
 * 关闭回调。
 */
class BookstoreGuideDismissListener implements DialogInterface.OnDismissListener {
    final BookstoreGuideDialog owner;

    BookstoreGuideDismissListener(BookstoreGuideDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.getListener().onActionFinish();
    }
}
