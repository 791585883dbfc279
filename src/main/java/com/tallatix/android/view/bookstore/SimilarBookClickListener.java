/*
 * Sends an analytics event, then opens a new book detail screen for the tapped similar book,
 * passing its id under the "bookId" extra.
 */
package com.tallatix.android.view.bookstore;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.json.BookInfoData;

class SimilarBookClickListener implements AdapterView.OnItemClickListener {
    final BookInfoActivity activity;
    final BookInfoData data;

    SimilarBookClickListener(BookInfoActivity activity, BookInfoData data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AnalyticsEvents.reportEventNoCallback("bookdetail_offlineBook_shuYouZaiKan_bookdetail");
        Intent intent2 = new Intent(activity, BookInfoActivity.class);
        // position indexes the similar-books list held by the data captured at construction. The
        // list view's rows must come from that same list, and any later replacement of the
        // activity's data is not seen here.
        intent2.putExtra("bookId", data.getSimilarBooks().get(position).getBookId());
        activity.startActivity(intent2);
    }
}
