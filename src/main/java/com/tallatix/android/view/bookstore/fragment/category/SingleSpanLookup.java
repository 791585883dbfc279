/*
 * Span lookup that gives every grid position one span, so each category item takes one of the two
 * columns.
 */
package com.tallatix.android.view.bookstore.fragment.category;

import android.support.v7.widget.GridLayoutManager;

class SingleSpanLookup extends GridLayoutManager.SpanSizeLookup {
    final CategoryFragment fragment;

    SingleSpanLookup(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        return 1;
    }
}
