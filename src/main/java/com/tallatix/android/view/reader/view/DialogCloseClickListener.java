/*
 * Handles a dialog's close button: it cancels the dialog and then exits the reader, whatever the
 * offline mode.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.tallatix.android.view.dialog.TextDialog;

/**
 * 关闭按钮点击监听器
 */
class DialogCloseClickListener implements View.OnClickListener {

    final ReadMenuController holder;
    final TextDialog dialog;

    DialogCloseClickListener(ReadMenuController holder, TextDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        // The dialog is cancelled before the activity is asked to exit.
        holder.bookActivity.exitReader();
    }
}
