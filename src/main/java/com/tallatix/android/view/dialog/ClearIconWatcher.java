/*
 * Text watcher that keeps an EditTextDialog's clear icon visible only while the dialog's edit
 * field holds text. Only afterTextChanged does any work.
 */
package com.tallatix.android.view.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class ClearIconWatcher implements TextWatcher {

    final EditTextDialog dialog;

    ClearIconWatcher(EditTextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the dialog's field rather than s; both hold the same text because
        // EditTextDialog.onCreate registers this watcher only on that field.
        if (TextUtils.isEmpty(dialog.editText.getText())) {
            dialog.clearIcon.setVisibility(View.GONE);
        } else {
            dialog.clearIcon.setVisibility(View.VISIBLE);
        }
    }
}
