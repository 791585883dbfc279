/*
 * Click listener for the single-gift dialog's cancel view; onClick only dismisses the dialog it
 * was built with.
 */
package com.tallatix.android.view.account.checkin;

import android.view.View;

import com.tallatix.android.view.dialog.BaseDialog;

class SignOkDismissListener implements View.OnClickListener {
    final CheckInDialogs owner;
    final BaseDialog dialog;

    SignOkDismissListener(CheckInDialogs owner, BaseDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
