/*
 * Click handler that tells a callback the offer was declined by passing false to it, then cancels
 * the bottom dialog.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.dialog.BottomDialog;

final class CallbackCancelListener implements View.OnClickListener {
    final CallBackInterface callback;
    final BottomDialog dialog;

    CallbackCancelListener(CallBackInterface callBackInterface, BottomDialog bottomDialog) {
        callback = callBackInterface;
        dialog = bottomDialog;
    }

    @Override
    public void onClick(View view) {
        // The callback runs before the dialog closes, so it still sees the dialog on screen.
        callback.callBack(false);
        dialog.cancel();
    }
}
