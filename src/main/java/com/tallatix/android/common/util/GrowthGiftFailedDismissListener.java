/*
 * Click handler that closes the bottom dialog it was constructed with, by dismissing it, and takes
 * no other action.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.tallatix.android.view.dialog.BottomDialog;

final class GrowthGiftFailedDismissListener implements View.OnClickListener {
    final BottomDialog dialog;

    GrowthGiftFailedDismissListener(BottomDialog bottomDialog) {
        dialog = bottomDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
