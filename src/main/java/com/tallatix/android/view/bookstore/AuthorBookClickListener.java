/*
 * Opens the detail screen for one of the author's other books when a row of the author list is
 * tapped, after two analytics events. The book id comes from the BookInfoData captured at
 * construction, indexed by the tapped row, and the activity is started through the callback's
 * fragment.
 */
package com.tallatix.android.view.bookstore;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.json.BookInfoData;

class AuthorBookClickListener implements AdapterView.OnItemClickListener {
    final BookEndInfoCallback callback;
    final BookInfoData data;

    AuthorBookClickListener(BookEndInfoCallback callback, BookInfoData data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        AnalyticsEvents.reportEventNoCallback("bookdetail_sameAuthor_bookdetail");
        AnalyticsEvents.reportEvent("bookdetail_relatedbook_sameauthor");
        Intent intent = new Intent(callback.fragment.activity, BookInfoActivity.class);
        // The row position indexes getAuthorOtherBooks() directly, which holds because the author
        // list has no header rows and its adapter is filled from this same list.
        intent.putExtra("bookId", data.getAuthorOtherBooks().get(position).getBookId());
        callback.fragment.activity.startActivity(intent);
    }
}
