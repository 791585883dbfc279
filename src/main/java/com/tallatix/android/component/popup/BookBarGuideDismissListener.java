/*
 * Dismiss listener for the book-bar guide dialog: however the dialog closes, it tells the owning
 * action's listener that the action has finished.
 */
package com.tallatix.android.component.popup;

import android.content.DialogInterface;

/**
 * 书吧引导消失监听。
 */
class BookBarGuideDismissListener implements DialogInterface.OnDismissListener {
    final BookBarGuideDialog owner;

    BookBarGuideDismissListener(BookBarGuideDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.getListener().onActionFinish();
    }
}
