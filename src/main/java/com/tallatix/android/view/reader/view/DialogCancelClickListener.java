/*
 * Handles a dialog's cancel button: it closes the dialog and, only when the menu controller is in
 * offline mode, also leaves the reader.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.tallatix.android.view.dialog.TextDialog;

/**
 * 取消按钮点击监听器
 */
class DialogCancelClickListener implements View.OnClickListener {

    final ReadMenuController holder;
    final TextDialog dialog;

    DialogCancelClickListener(ReadMenuController holder, TextDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        // Outside offline mode, only the dialog closes.
        if (holder.offlineMode) {
            holder.bookActivity.exitReader();
        }
    }
}
