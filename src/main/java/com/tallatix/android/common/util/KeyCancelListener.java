/*
 * Key listener for dialogs that cancels the dialog on the back key and leaves every other key to
 * default handling.
 */
package com.tallatix.android.common.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class KeyCancelListener implements DialogInterface.OnKeyListener {
    KeyCancelListener() {
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true marks the back key as consumed, so the dialog does not also run its
            // own back handling.
            handled = true;
            dialogInterface.cancel();
        }
        return handled;
    }

}
