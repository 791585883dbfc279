/*
 * Handles the reader menu's batch download button: it logs an analytics event and opens the batch
 * download screen for the book that is open in the reader.
 */
package com.tallatix.android.view.reader.view;

import android.content.Intent;
import android.view.View;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.view.listPage.BatchDownloadActivity;

/**
 * 批量下载点击监听器
 */
class BatchDownloadClickListener implements View.OnClickListener {

    final ReadMenuController holder;

    BatchDownloadClickListener(ReadMenuController holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        AnalyticsEvents.reportEvent("reader_menu_BatchDownload");
        Intent intent = new Intent(holder.bookActivity, BatchDownloadActivity.class);
        // The book id is read from the reader controller when the button is clicked and passed
        // under the "bookId" extra. The menu is not dismissed first, unlike the detail listener.
        intent.putExtra("bookId", holder.bookActivity.getReaderController().getBookInfo().getBookId());
        holder.bookActivity.startActivity(intent);
    }
}
