/*
 * Lets the back key cancel a dialog: it cancels the dialog and consumes the event, while any other
 * key is left for default handling.
 */
package com.tallatix.android.common.download;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyCancelListener implements DialogInterface.OnKeyListener {

    final LoginPromptHelper owner;

    KeyCancelListener(final LoginPromptHelper owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.cancel();
            return true;
        }

        return false;
    }
}
