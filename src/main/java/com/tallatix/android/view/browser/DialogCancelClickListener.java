/*
 * Dialog button handler for the pop-up browser that closes the dialog, then opens the wireless
 * settings screen.
 */
package com.tallatix.android.view.browser;

import android.app.Activity;
import android.view.View;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.view.dialog.TextDialog;

class DialogCancelClickListener implements View.OnClickListener {
    private final PopBrowserWindow host;
    private final TextDialog dialog;

    DialogCancelClickListener(PopBrowserWindow host, TextDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        // The host's activity field is cast to Activity, so it must hold one.
        AppUtils2.openWirelessSettings((Activity) host.activity);
    }
}
