package com.tallatix.android.view.account;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The exchange button is enabled once the code has at least two characters; typing clears the
 * last prompt.
 */
class ExchangeCodeTextWatcher implements TextWatcher {
    final CDKeyExchangeActivity activity;

    ExchangeCodeTextWatcher(CDKeyExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.promptView.setText("");
        activity.confirmButton.setEnabled(s.length() >= 2);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
