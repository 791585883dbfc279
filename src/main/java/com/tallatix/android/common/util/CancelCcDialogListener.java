/*
 * Click handler that closes its text dialog with cancel(), so any cancel listener set on that
 * dialog runs too.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.tallatix.android.view.dialog.TextDialog;

final class CancelCcDialogListener implements View.OnClickListener {
    final TextDialog dialog;

    CancelCcDialogListener(TextDialog textDialog) {
        dialog = textDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
