/*
 * Closes the font settings popup when its top strip is tapped. If a spacing or chapter change left
 * a redraw pending, it redraws the page once.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

class CloseFontMenuClickListener implements View.OnClickListener {
    final FontMenuClickListener fontMenuListener;

    CloseFontMenuClickListener(FontMenuClickListener fontMenuListener) {
        this.fontMenuListener = fontMenuListener;
    }

    @Override
    public void onClick(View view) {
        // The listener only acts while a popup exists. Nulling the reference makes a second tap do
        // nothing, and the static flag is cleared before redrawing, so the redraw runs once.
        if (this.fontMenuListener.readerView.menuPopup != null) {
            this.fontMenuListener.readerView.menuPopup.dismiss();
            this.fontMenuListener.readerView.menuPopup = null;
            if (ReadMenuController.pendingRestore) {
                ReadMenuController.pendingRestore = false;
                this.fontMenuListener.readerView.bookActivity.refreshPage(true);
            }
        }
    }
}
