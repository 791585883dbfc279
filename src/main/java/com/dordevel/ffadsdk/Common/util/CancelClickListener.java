/*
 * Click handler for a dialog's cancel button. It dismisses the dialog, then calls an optional
 * DialogInterface listener with the cancel view's resource id as the "which" argument.
 */
package com.dordevel.ffadsdk.Common.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.dordevel.ffadsdk.R;

final class CancelClickListener implements View.OnClickListener {
    final AlertDialog dialog;
    final DialogInterface.OnClickListener listener;

    CancelClickListener(AlertDialog dialog, DialogInterface.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (this.listener != null) {
            // Passing R.id.dialog_cancel lets one shared listener tell this path apart from
            // OkClickListener, which passes R.id.dialog_ok.
            this.listener.onClick(dialog, R.id.dialog_cancel);
        }
    }
}
