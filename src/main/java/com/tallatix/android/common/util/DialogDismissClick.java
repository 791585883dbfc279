/*
 * Click handler that cancels the dialog it holds; it takes a BaseDialog rather than a TextDialog,
 * unlike the cancel-only handlers.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.tallatix.android.view.dialog.BaseDialog;

final class DialogDismissClick implements View.OnClickListener {
    final BaseDialog dialog;

    DialogDismissClick(BaseDialog baseDialog) {
        this.dialog = baseDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
    }
}
