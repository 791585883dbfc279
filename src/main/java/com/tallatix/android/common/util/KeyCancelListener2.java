package com.tallatix.android.common.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Consumes only the back key; other keys return false. Both key down and key up cancel, since the
 * action is unchecked.
 */
final class KeyCancelListener2 implements DialogInterface.OnKeyListener {
    KeyCancelListener2() {
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        boolean handled = false;
        // 4 is the back key
        if (i == 4) {
            handled = true;
            dialogInterface.cancel();
        }
        return handled;
    }
}
