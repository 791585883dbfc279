/*
 * Cancel listener that clears the shared static AppDialogHelper.newUserDialog, so later close or
 * paid clicks find null and skip cancelling.
 */
package com.tallatix.android.common.util;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    DialogCancelListener() {
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        AppDialogHelper.newUserDialog = null;
    }
}
