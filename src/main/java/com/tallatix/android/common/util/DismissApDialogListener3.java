package com.tallatix.android.common.util;

import android.view.View;

import com.tallatix.android.view.dialog.BaseDialog;

/**
 * Closes the dialog with dismiss(), so no OnCancelListener fires.
 */
final class DismissApDialogListener3 implements View.OnClickListener {
    final BaseDialog dialog;

    DismissApDialogListener3(BaseDialog baseDialog) {
        dialog = baseDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
