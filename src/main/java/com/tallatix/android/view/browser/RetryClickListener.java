/*
 * Retry button of the pop-up browser's dialog, which closes the host window and then cancels the
 * dialog holding the button.
 */
package com.tallatix.android.view.browser;

import android.view.View;

import com.tallatix.android.view.dialog.TextDialog;

class RetryClickListener implements View.OnClickListener {

    private final TextDialog dialog;
    private final PopBrowserWindow host;

    RetryClickListener(PopBrowserWindow host, TextDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        host.close();
        dialog.cancel();
    }
}
