package com.tallatix.android.view.reader.view;

import android.widget.PopupWindow;

class MenuDismissListener2 implements PopupWindow.OnDismissListener {
    final BasePageView reader;

    MenuDismissListener2(BasePageView page) {
        reader = page;
    }

    @Override
    public void onDismiss() {
        // Any exception from the menu view is caught here, so it never leaves onDismiss.
        try {
            reader.menuView.recycleBitmaps();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
