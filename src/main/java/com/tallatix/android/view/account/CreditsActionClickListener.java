/*
 * Click handler that passes the activity's web view and its stored share URL, thumbnail, title and
 * subtitle to the static credits listener's onShareClick.
 */
package com.tallatix.android.view.account;

import android.view.View;

class CreditsActionClickListener implements View.OnClickListener {
    final CreditsDuiBaActivity activity;

    CreditsActionClickListener(CreditsDuiBaActivity creditsDuiBaActivity) {
        this.activity = creditsDuiBaActivity;
    }

    @Override
    public void onClick(View view) {
        // The listener is static and may be unset, and then the click does nothing.
        if (CreditsDuiBaActivity.creditsListener != null) {
            CreditsDuiBaActivity.creditsListener.onShareClick(this.activity.webView, this.activity.shareUrl, this.activity.shareThumbnail, this.activity.shareTitle, this.activity.shareSubtitle);
        }
    }
}
