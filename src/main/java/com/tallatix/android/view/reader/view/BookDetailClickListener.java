/*
 * Handles the book detail entry in the reader menu: it logs the click, closes the menu, then opens
 * the book info screen for the open book.
 */
package com.tallatix.android.view.reader.view;

import android.content.Intent;
import android.view.View;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.view.bookstore.BookInfoActivity;

/**
 * 书籍详情点击监听器
 */
class BookDetailClickListener implements View.OnClickListener {

    final ReadMenuController holder;

    BookDetailClickListener(ReadMenuController holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        AnalyticsEvents.reportEvent("reader_menu_bookdetail");
        // The menu is dismissed before the new screen starts.
        holder.dismissMenu(true);
        Intent intent = new Intent(holder.bookActivity, BookInfoActivity.class);
        // The same "bookId" extra key is used as for the batch download screen.
        intent.putExtra("bookId", holder.bookActivity.getReaderController().getBookInfo().getBookId());
        holder.bookActivity.startActivity(intent);
    }
}
