/*
 * Opens the soft keyboard for the reply input field of a ReplyDialogBase, using the dialog's owner
 * activity.
 */
package com.tallatix.android.view.dialog;

import android.app.Activity;

import com.tallatix.android.common.util.AppUtils2;

class OwnerActivityRunnable implements Runnable {
    final ReplyDialogBase dialog;

    OwnerActivityRunnable(ReplyDialogBase dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        Activity activity = dialog.getOwnerActivity();
        AppUtils2.showSoftInput(activity, dialog.replyEdit);
    }
}
