/*
 * Makes the first and last adapter positions span the whole grid row while every other item takes
 * one column. With three spans, the first and last positions return 3 and each book returns 1.
 */
package com.tallatix.android.view.homepage.bookstore;

import android.support.v7.widget.GridLayoutManager;

class BookShelfSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final BookShelfFragment shelfFragment;
    final GridLayoutManager layoutManager;

    BookShelfSpanSizeLookup(BookShelfFragment fragment, GridLayoutManager layoutManager){
        shelfFragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        // Reads the fragment's adapter at each layout, so it must be set before the grid lays out.
        if (shelfFragment.adapter.isLastPosition(position) || shelfFragment.adapter.isFirstPosition(position)) {
            return layoutManager.getSpanCount();
        }
        return 1;
    }
}
