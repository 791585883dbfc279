/*
 * Click handler that closes its base dialog through cancel(), so a cancel listener on that dialog,
 * if set, runs too.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.tallatix.android.view.dialog.BaseDialog;

final class NoviceGiftCancelListener implements View.OnClickListener {
    final BaseDialog dialog;

    NoviceGiftCancelListener(BaseDialog baseDialog) {
        dialog = baseDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
