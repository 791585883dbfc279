/*
 * Dismiss listener that sets the static TDMainActivity.canShowPopup flag to true each time the
 * dialog it is attached to closes.
 */
package com.tallatix.android.common.util;

import android.content.DialogInterface;

import com.tallatix.android.view.TDMainActivity;

final class MainDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        TDMainActivity tdMainActivity = TDMainActivity.instance;
        TDMainActivity.canShowPopup = true;
    }
}
