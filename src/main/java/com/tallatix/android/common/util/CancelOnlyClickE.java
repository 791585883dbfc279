/*
 * Click handler whose single action is cancelling the TextDialog it holds, regardless of which
 * view was clicked.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.tallatix.android.view.dialog.TextDialog;

final class CancelOnlyClickE implements View.OnClickListener {
    final TextDialog dialog;

    CancelOnlyClickE(TextDialog textDialog) {
        this.dialog = textDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
    }
}
