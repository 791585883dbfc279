/*
 * Runnable that asks the static credits listener to refresh the activity's web view locally,
 * passing that view and its URL.
 */
package com.tallatix.android.view.account;

class CreditsRefreshRunnable implements Runnable {
    final CreditsDuiBaActivity activity;

    CreditsRefreshRunnable(CreditsDuiBaActivity creditsDuiBaActivity) {
        this.activity = creditsDuiBaActivity;
    }

    @Override
    public void run() {
        // getUrl is read when the runnable executes, so the URL is the page shown then, not when
        // the runnable was created.
        CreditsDuiBaActivity.creditsListener.onLocalRefresh(this.activity.webView, this.activity.webView.getUrl());
    }
}
