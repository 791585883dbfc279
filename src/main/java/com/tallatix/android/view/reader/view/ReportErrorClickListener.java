/*
 * Handles the report-error menu entry. It clears the isShowChapterErrorNews app flag, logs the
 * click, closes the menu and opens the chapter error screen. The screen receives the current
 * book's name and id and the current chapter's name and id.
 */
package com.tallatix.android.view.reader.view;

import android.content.Intent;
import android.view.View;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.view.reader.ChapterErrorActivity;

/**
 * 报错点击监听器
 */
class ReportErrorClickListener implements View.OnClickListener {

    final ReadMenuController holder;

    ReportErrorClickListener(ReadMenuController holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The flag is turned off on every click, before anything else happens.
        AppPreferences.setAppFlagBoolean("isShowChapterErrorNews", false);
        AnalyticsEvents.reportEvent("reader_menu_ReportErrors");
        holder.dismissMenu(true);
        Intent intent = new Intent();
        intent.setClass(holder.bookActivity, ChapterErrorActivity.class);
        intent.putExtra("bookName", holder.bookActivity.getReaderController().getBookInfo().getBookName());
        intent.putExtra("bookId", holder.bookActivity.getReaderController().getBookInfo().getBookId());
        // Chapter details come from the reader controller's getChapterInfo, not from the book
        // info's chapter as in the reward listener.
        intent.putExtra("chapterName", holder.bookActivity.getReaderController().getChapterInfo().getChapterName());
        intent.putExtra("chapterId", holder.bookActivity.getReaderController().getChapterInfo().getChapterId());
        holder.bookActivity.startActivity(intent);
    }
}
