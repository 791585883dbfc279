/*
 * Treats the back key in a dialog like the cancel button: the dialog closes and, in offline mode,
 * the reader exits.
 */
package com.tallatix.android.view.reader.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 对话框按键监听器
 */
class DialogKeyListener implements DialogInterface.OnKeyListener {

    final ReadMenuController holder;

    DialogKeyListener(ReadMenuController holder) {
        this.holder = holder;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean keyConsumed = false;
        // Only the back key is consumed. Other keys return false and keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.cancel();
            if (holder.offlineMode) {
                holder.bookActivity.exitReader();
            }
            keyConsumed = true;
        }
        return keyConsumed;
    }
}
