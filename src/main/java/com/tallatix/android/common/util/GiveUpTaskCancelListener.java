/*
 * Click handler that closes its base dialog through cancel(), so a cancel listener on that dialog,
 * if set, runs as well.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.tallatix.android.view.dialog.BaseDialog;

final class GiveUpTaskCancelListener implements View.OnClickListener {
    final BaseDialog dialog;

    GiveUpTaskCancelListener(BaseDialog baseDialog) {
        dialog = baseDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
