/*
 * Forwards a row click to the adapter's onItemClick with the position fixed when the row was
 * bound.
 */
package com.tallatix.android.view.account.adapter;

import android.view.View;

/**
 * @ClassName: ItemClickListener
 */
class ItemClickListener
        implements View.OnClickListener {

    final ItemClickAdapter adapter;
    final int position;

    ItemClickListener(ItemClickAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.onItemClick(view, position);
    }
}
