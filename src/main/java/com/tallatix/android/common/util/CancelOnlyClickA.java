/*
 * Click handler whose only effect is to cancel the TextDialog it was built with, whatever view was
 * clicked.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.tallatix.android.view.dialog.TextDialog;

final class CancelOnlyClickA implements View.OnClickListener {
    final TextDialog dialog;

    CancelOnlyClickA(TextDialog textDialog) {
        this.dialog = textDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
    }
}
