/*
 * On popup dismissal, releases the page's select view and then clears the field; a failing
 * release, including a null view, is printed and the field is cleared anyway.
 */
package com.tallatix.android.view.reader.view;

import android.widget.PopupWindow;

class PanelDismissListener implements PopupWindow.OnDismissListener {
    final BasePageView reader;

    PanelDismissListener(BasePageView page) {
        reader = page;
    }

    @Override
    public void onDismiss() {
        try {
            reader.selectView.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        reader.selectView = null;
    }
}
