package com.tallatix.android.common.util;

import android.view.View;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.dialog.TextDialog;

/**
 * The switch-account prompt's cancel button: the caller hears false, then the dialog is
 * cancelled.
 */
final class SwitchAccountCancelListener implements View.OnClickListener {
    final CallBackInterface callback;
    final TextDialog dialog;

    SwitchAccountCancelListener(CallBackInterface callBackInterface, TextDialog textDialog) {
        callback = callBackInterface;
        dialog = textDialog;
    }

    @Override
    public void onClick(View view) {
        callback.callBack(false);
        dialog.cancel();
    }
}
