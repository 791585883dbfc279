/*
 * Handles a dialog's confirm button by cancelling the dialog and exiting the reader, the same
 * steps as the close button listener.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.tallatix.android.view.dialog.TextDialog;

/**
 * 确认按钮点击监听器
 */
class DialogConfirmClickListener implements View.OnClickListener {

    final ReadMenuController holder;
    final TextDialog dialog;

    DialogConfirmClickListener(ReadMenuController holder, TextDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        // Exits whatever the offline mode, unlike the cancel listener.
        holder.bookActivity.exitReader();
    }
}
