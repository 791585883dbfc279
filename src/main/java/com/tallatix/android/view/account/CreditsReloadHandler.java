/*
 * Handler that reloads the activity's web view from the activity's url field.
 */
package com.tallatix.android.view.account;

import android.os.Handler;
import android.os.Message;

class CreditsReloadHandler extends Handler {
    final CreditsDuiBaActivity activity;

    CreditsReloadHandler(CreditsDuiBaActivity creditsDuiBaActivity) {
        this.activity = creditsDuiBaActivity;
    }

    @Override
    public void handleMessage(Message message) {
        // message.what is not checked, so every message sent here reloads whatever url holds at
        // handling time.
        this.activity.webView.loadUrl(this.activity.url);
    }
}
