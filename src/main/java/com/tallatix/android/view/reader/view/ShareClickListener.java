/*
 * Handles the share menu entry: it logs the click, closes the menu and shows the book options
 * popup for the current book, passing two nulls and the value 3.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;

/**
 * 分享点击监听器
 */
class ShareClickListener implements View.OnClickListener {

    final ReadMenuController holder;

    ShareClickListener(ReadMenuController holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        AnalyticsEvents.reportEvent("reader_menu_share");
        holder.dismissMenu(true);
        // The book info is read from the reader controller at click time, so the popup reflects
        // the book open at that moment.
        AppUtils2.showBookOptionsPopup(holder.bookActivity.getReaderController().getBookInfo(), holder.bookActivity, null, null, 3);
    }
}
