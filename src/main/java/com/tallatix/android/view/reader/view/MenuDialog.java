/*
 * Reader menu dialog that hooks dismissal and Back. Dismissal restores full screen only when no
 * popup, progress dialog or load is pending. It then logs menu-off and refreshes the page if
 * loading. Back goes through closeMenuAndNotify unless status-bar mode is on or the activity is
 * gone.
 */
package com.tallatix.android.view.reader.view;

import android.app.Dialog;
import android.content.Context;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;

class MenuDialog extends Dialog {
    final ReadMenuController menu;

    MenuDialog(ReadMenuController controller, Context context, int themeResId) {
        super(context, themeResId);
        this.menu = controller;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (menu.menuPopup == null && menu.progressDialog == null && !menu.isLoading.get()) {
            AppUtils2.setFullScreen(menu.bookActivity, menu.bookActivity.getSettings().isStatebar());
        }
        AnalyticsEvents.reportEvent("reader_menuoff");
        if (menu.bookActivity.loading) {
            menu.bookActivity.refreshPage(false);
        }
    }

    @Override
    public void onBackPressed() {
        // The null check comes first, so the later calls on bookActivity are never made on null.
        if (menu.bookActivity == null || menu.bookActivity.isFinishing() || menu.bookActivity.getSettings().isStatebar()) {
            super.onBackPressed();
            return;
        }
        menu.closeMenuAndNotify();
    }
}
