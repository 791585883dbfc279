/*
 * Confirm-button handler that reports true to the callback and then cancels the dialog.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.dialog.TextDialog;

final class ConfirmCallbackClick implements View.OnClickListener {
    final CallBackInterface callback;
    final TextDialog dialog;

    ConfirmCallbackClick(CallBackInterface callBackInterface, TextDialog textDialog) {
        this.callback = callBackInterface;
        this.dialog = textDialog;
    }

    @Override
    public void onClick(View view) {
        // The callback runs while the dialog is still open, and its return value is ignored.
        this.callback.callBack(Boolean.valueOf(true));
        this.dialog.cancel();
    }
}
