/*
 * ValueCallback that casts each received value to String and passes it to onValue, whose body is
 * empty, so the value goes no further.
 */
package com.tallatix.android.view.account;

import android.webkit.ValueCallback;

class CreditsValueCallback implements ValueCallback {
    final CreditsDuiBaActivity activity;

    CreditsValueCallback(CreditsDuiBaActivity creditsDuiBaActivity) {
        this.activity = creditsDuiBaActivity;
    }

    @Override
    public void onReceiveValue(Object obj) {
        onValue((String) obj);
    }

    public void onValue(String str) {
    }
}
