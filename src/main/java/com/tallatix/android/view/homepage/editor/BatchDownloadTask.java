/*
 * Saves a list of books in the background and then makes the bookshelf tab reload. loadData runs
 * downloadBooks, which hands a non-empty list to DataInitializer.saveBooks and returns true.
 * onResult passes that value to refreshBookshelf, which takes the presenter's first fragment as
 * the BookShelfFragment and asks its presenter to load books.
 */
package com.tallatix.android.view.homepage.editor;

import android.app.Activity;

import com.tallatix.android.common.events.DataInitializer;
import com.tallatix.android.common.util.BackgroundTask;
import com.tallatix.android.view.homepage.bookstore.BookShelfFragment;

import java.util.List;

class BatchDownloadTask extends BackgroundTask {
    final HomePagePresenter presenter;
    final List books;

    BatchDownloadTask(HomePagePresenter presenter, Activity activity, List books) {
        super(activity);
        this.presenter = presenter;
        this.books = books;
    }

    @Override
    public void onResult(Object object) {
        Boolean success = (Boolean) object;
        refreshBookshelf(success);
    }

    @Override
    public Object loadData() throws Exception {
        return downloadBooks();
    }

    public Boolean downloadBooks() throws Exception {
        if (books != null && books.size() > 0) {
            DataInitializer.saveBooks(books);
        }
        return true;
    }

    public void refreshBookshelf(Boolean result) {
        // Index 0 holds the BookShelfFragment because createFragments adds it first. The reload
        // runs whether or not any books were saved.
        BookShelfFragment shelfFragment = (BookShelfFragment) presenter.fragments.get(0);
        shelfFragment.getPresenter().loadBooks();
    }
}
