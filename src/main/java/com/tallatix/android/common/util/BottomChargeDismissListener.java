/*
 * Click handler that only dismisses the bottom dialog given to its constructor; it starts no
 * screen and records no analytics event.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.tallatix.android.view.dialog.BottomDialog;

final class BottomChargeDismissListener implements View.OnClickListener {
    final BottomDialog dialog;

    BottomChargeDismissListener(BottomDialog bottomDialog) {
        dialog = bottomDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
