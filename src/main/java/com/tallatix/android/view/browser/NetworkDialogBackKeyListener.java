/*
 * Key listener for the network dialog that cancels the dialog when the back key arrives.
 */
package com.tallatix.android.view.browser;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 功能说明:回退键监听器
 */
class NetworkDialogBackKeyListener implements DialogInterface.OnKeyListener {

    private final PopBrowserWindow host;

    NetworkDialogBackKeyListener(PopBrowserWindow host) {
        this.host = host;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean callFlag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.cancel();
            callFlag = true;
        }
        // Only the back key returns true and is consumed; every other key returns false and gets
        // default handling.
        return callFlag;
    }
}
