/*
 * Handles the menu's return button by logging the click and handing the rest to the controller's
 * closeMenuAndNotify.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.tallatix.android.component.behavior.AnalyticsEvents;

/**
 * 返回按钮点击监听器
 */
class ReturnClickListener implements View.OnClickListener {

    final ReadMenuController holder;

    ReturnClickListener(ReadMenuController holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        AnalyticsEvents.reportEvent("reader_menu_return");
        holder.closeMenuAndNotify();
    }
}
