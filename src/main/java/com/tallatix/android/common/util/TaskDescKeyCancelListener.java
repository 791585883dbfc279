/*
 * Key listener for the task description dialog: the back key cancels the dialog and is reported as
 * handled, and other keys return false.
 */
package com.tallatix.android.common.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class TaskDescKeyCancelListener implements DialogInterface.OnKeyListener {
    TaskDescKeyCancelListener() {
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Reporting the back key as handled stops the dialog from also running its default
            // back action.
            handled = true;
            dialogInterface.cancel();
        }
        return handled;
    }
}
