/*
 * When the menu dialog closes, this redraws the page once if a change left a redraw pending. It
 * drops the progress dialog reference and reapplies full screen according to the status-bar
 * setting.
 */
package com.tallatix.android.view.reader.view;

import android.content.DialogInterface;

import com.tallatix.android.common.util.AppUtils2;

class MenuDismissListener implements DialogInterface.OnDismissListener {
    final ReadMenuController readerView;

    MenuDismissListener(ReadMenuController readerView) {
        this.readerView = readerView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (ReadMenuController.pendingRestore) {
            ReadMenuController.pendingRestore = false;
            this.readerView.bookActivity.refreshPage(true);
        }
        this.readerView.progressDialog = null;
        AppUtils2.setFullScreen(this.readerView.bookActivity, this.readerView.bookActivity.getSettings().isStatebar());
    }
}
