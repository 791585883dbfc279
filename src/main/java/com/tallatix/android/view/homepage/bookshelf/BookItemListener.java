/*
 * Reacts to taps on books inside an open bookshelf folder through the shared dialog manager.
 * Outside edit mode, a folder-item tap closes the folder views and then opens the book. In edit
 * mode, the same tap updates selection and refreshes the select-all label, the delete button and
 * the adapter. A book tap clears all selection and shows the edit dialog for that book.
 */
package com.tallatix.android.view.homepage.bookshelf;

import android.view.View;

import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookShelfFolderInfo;
import com.tallatix.android.view.homepage.adapter.BookShelfAdapter;
import com.tallatix.android.view.homepage.adapter.NoOpShelfActionListener;

class BookItemListener extends NoOpShelfActionListener {
    final BookshelfDialogManager fragment;
    final BookShelfFolderInfo info;
    final View view;
    final BookShelfAdapter adapter;

    BookItemListener(BookshelfDialogManager fragment, BookShelfFolderInfo info, View view, BookShelfAdapter adapter) {
        this.fragment = fragment; this.info = info; this.view = view; this.adapter = adapter;
    }

    @Override
    public void onFolderClick(int i) {
        // Index i must be valid for the folder's book list; an out-of-range index makes List.get
        // throw.
        BookInfo clicked = (BookInfo) info.getBookInfos().get(i);
        if (!fragment.presenter.isEditMode()) {
            // Close the folder views first, then open the book after a short delay
            fragment.dismissFolderEdit();
            fragment.hideBottomSheet();
            view.postDelayed(new DelayedSelectTask(this, clicked), 300L);
        } else {
            fragment.presenter.setBookSelected(clicked, false);
            fragment.updateSelectAllText(info);
            fragment.updateDeleteButton();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBookClick(int i) {
        super.onBookClick(i);
        BookInfo clicked = (BookInfo) info.getBookInfos().get(i);
        // Selection is cleared before the dialog opens so the select-all label and the list redraw
        // with no checked books.
        fragment.presenter.clearSelectedBooks();
        fragment.updateSelectAllText(info);
        adapter.notifyDataSetChanged();
        fragment.showBookEditDialog(fragment.presenter.getHomepageView().getMainActivity(), clicked);
    }
}
