/*
 * Opens the book detail screen for one of the author's other books on the end page, after
 * reporting two analytics events.
 */
package com.tallatix.android.view.reader;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.json.BookEndPageData;
import com.tallatix.android.model.json.result.BookEndPageBooksInfo;
import com.tallatix.android.view.bookstore.BookInfoActivity;

class EndPageAuthorBookClickListener implements AdapterView.OnItemClickListener {
    final BookEndInfoActivity activity;
    final BookEndPageData data;

    EndPageAuthorBookClickListener(BookEndInfoActivity activity, BookEndPageData data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Nothing happens when the data, the author's other-books list or the entry at the clicked
        // position is null.
        if (this.data != null && this.data.getAuthorOtherBooks() != null && this.data.getAuthorOtherBooks().get(position) != null) {
            AnalyticsEvents.reportEventNoCallback("shuJiWeiYe_sameAuthor_bookdetail");
            AnalyticsEvents.reportEvent("EndPage_authorbooks");
            Intent intent = new Intent(this.activity, BookInfoActivity.class);
            // Only the book id travels to BookInfoActivity, under the extra key bookId.
            intent.putExtra("bookId", ((BookEndPageBooksInfo) this.data.getAuthorOtherBooks().get(position)).getBookId());
            this.activity.startActivity(intent);
        }

    }
}
