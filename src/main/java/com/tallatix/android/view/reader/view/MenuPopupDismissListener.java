/*
 * When the menu popup closes, calls recycleBitmaps on the menu view; any exception, including a
 * null menu view, is printed and swallowed.
 */
package com.tallatix.android.view.reader.view;

import android.widget.PopupWindow;

class MenuPopupDismissListener implements PopupWindow.OnDismissListener {
    final BasePageView reader;

    MenuPopupDismissListener(BasePageView page) {
        reader = page;
    }

    @Override
    public void onDismiss() {
        try {
            reader.menuView.recycleBitmaps();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
