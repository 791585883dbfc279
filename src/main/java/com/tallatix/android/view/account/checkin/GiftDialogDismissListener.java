/*
 * Click listener for the package dialog's cancel view; it stores its owner and dialog, and onClick
 * only dismisses that dialog.
 */
package com.tallatix.android.view.account.checkin;

import android.view.View;

import com.tallatix.android.view.dialog.BaseDialog;

class GiftDialogDismissListener implements View.OnClickListener {
    final CheckInDialogs owner;
    final BaseDialog dialog;

    GiftDialogDismissListener(CheckInDialogs owner, BaseDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
