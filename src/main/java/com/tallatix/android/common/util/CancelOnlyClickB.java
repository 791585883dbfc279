/*
 * Click handler that only cancels its TextDialog when clicked; the clicked view is ignored and
 * nothing else happens.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.tallatix.android.view.dialog.TextDialog;

final class CancelOnlyClickB implements View.OnClickListener {
    final TextDialog dialog;

    CancelOnlyClickB(TextDialog textDialog) {
        this.dialog = textDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
    }
}
