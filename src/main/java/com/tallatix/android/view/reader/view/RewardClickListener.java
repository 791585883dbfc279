/*
 * Handles the reward menu entry: it logs the click, closes the menu and asks the activity to open
 * the book's tip page on the app server, going through login where openUrlOrLogin requires it.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;

/**
 * 打赏点击监听器
 */
class RewardClickListener implements View.OnClickListener {

    final ReadMenuController holder;

    RewardClickListener(ReadMenuController holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        AnalyticsEvents.reportEvent("reader_menu_reward");
        holder.dismissMenu(true);
        // The book id goes in the path. The full app version, a fixed rfrom value and the chapter
        // id taken from the book info are added as query parameters.
        holder.bookActivity.openUrlOrLogin(
                AppUtils2.getServerAddress() + "/android/book/" + holder.bookActivity.getReaderController().getBookInfo().getBookId() + "/tip/?" + "v="
                        + AppUtils2.getFullVersionName() + "&rfrom=pnbi_sfzl_&chapterId=" + holder.bookActivity.getReaderController().getBookInfo().getChapterInfo().getChapterId());
    }
}
