/*
 * Handles the book-detail action on the bookshelf's long-press sheet. When exactly one book is
 * selected, it reports an analytics event, closes the folder sheet and opens that book's info
 * screen. It then closes the details dialog in every case.
 */
package com.tallatix.android.view.homepage.bookshelf;

import android.content.Intent;
import android.view.View;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.bookstore.BookInfoActivity;

import java.util.List;

class BookDetailClickListener implements View.OnClickListener {
    final BookshelfDialogManager fragment;
    final BaseActivity activity;

    BookDetailClickListener(BookshelfDialogManager fragment, BaseActivity activity) {
        this.fragment = fragment; this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        List<BookInfo> books = fragment.presenter.getBooks();
        // Detail needs a single book: with a null list, or with zero or two books, only the dialog
        // dismissal below runs.
        if (books != null && books.size() == 1) {
            AnalyticsEvents.reportEvent("bookshelf_holddown_bookdetail");
            fragment.clearFolderSheet();
            Intent intent = new Intent(activity, BookInfoActivity.class);
            intent.putExtra("bookId", books.get(0).getBookId());
            activity.startActivity(intent);
        }
        fragment.detailsDialog.dismiss();
    }
}
