package com.tallatix.android.common.util;

import android.view.View;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.dialog.BottomDialog;

/**
 * The confirm button of the bottom confirm dialog: the caller hears true, then the dialog is
 * dismissed.
 */
final class ExitConfirmClickListener implements View.OnClickListener {
    final CallBackInterface callback;
    final BottomDialog dialog;

    ExitConfirmClickListener(CallBackInterface callBackInterface, BottomDialog bottomDialog) {
        callback = callBackInterface;
        dialog = bottomDialog;
    }

    @Override
    public void onClick(View view) {
        callback.callBack(true);
        dialog.dismiss();
    }
}
