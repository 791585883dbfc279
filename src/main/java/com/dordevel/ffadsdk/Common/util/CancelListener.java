/*
 * Forwards a dialog cancel event to an optional click listener with R.id.dialog_cancel as "which".
 * A cancel without a button press therefore reaches the same branch as the cancel button.
 */
package com.dordevel.ffadsdk.Common.util;

import android.content.DialogInterface;

import com.dordevel.ffadsdk.R;

final class CancelListener implements DialogInterface.OnCancelListener {
    final DialogInterface.OnClickListener listener;

    CancelListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (this.listener != null) {
            this.listener.onClick(dialogInterface, R.id.dialog_cancel);
        }
    }
}
