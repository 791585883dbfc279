/*
 * Gives title rows of the hobby adapter the manager's whole span count, so each heading fills a
 * grid line of its own. Every other row defers to the lookup the manager held before this one
 * replaced it.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.support.v7.widget.GridLayoutManager;

class  HobbySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final GridLayoutManager manager;
    final GridLayoutManager.SpanSizeLookup lookup;
    final YuTangHobbyAdapter adapter;

    HobbySpanSizeLookup(YuTangHobbyAdapter adapter, GridLayoutManager manager, GridLayoutManager.SpanSizeLookup lookup) {
        this.adapter = adapter;
        this.manager = manager;
        this.lookup = lookup;
    }

    @Override
    public int getSpanSize(int position) {
        if (adapter.getItemViewType(position) == YuTangHobbyAdapter.TYPE_TITLE) {
            return manager.getSpanCount();
        }
        return lookup.getSpanSize(position);
    }
}
