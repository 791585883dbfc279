/*
 * Dismiss listener for the not-logged-in sheet: whichever button or destroy call closes it, this
 * tells the action's listener that the action has finished.
 */
package com.tallatix.android.component.popup;

import android.content.DialogInterface;

class NotLoggedInDismissListener implements DialogInterface.OnDismissListener {
    final NotLoggedInDialog owner;

    NotLoggedInDismissListener(NotLoggedInDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.getListener().onActionFinish();
    }
}
