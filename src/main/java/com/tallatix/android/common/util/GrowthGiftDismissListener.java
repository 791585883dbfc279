/*
 * Click handler that, when tapped, just dismisses the base dialog it was constructed with.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.tallatix.android.view.dialog.BaseDialog;

final class GrowthGiftDismissListener implements View.OnClickListener {
    final BaseDialog dialog;

    GrowthGiftDismissListener(BaseDialog baseDialog) {
        dialog = baseDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
