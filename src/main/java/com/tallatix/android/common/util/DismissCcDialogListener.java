/*
 * Click handler that dismisses the themed status-bar dialog it holds; whatever that dialog class
 * does on dismiss follows from this one call.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.tallatix.android.view.dialog.ThemedStatusBarDialog;

final class DismissCcDialogListener implements View.OnClickListener {
    final ThemedStatusBarDialog dialog;

    DismissCcDialogListener(ThemedStatusBarDialog themedStatusBarDialog) {
        dialog = themedStatusBarDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
