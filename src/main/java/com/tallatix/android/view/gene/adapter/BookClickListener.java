/*
 * Lets a tap on a row's cover flip that book's checked flag and mirror it on the row's checkbox;
 * when the checkbox state changes, the checkbox's own change listener then updates the adapter's
 * count.
 */
package com.tallatix.android.view.gene.adapter;

import android.view.View;

class BookClickListener implements View.OnClickListener {
    final GeneAdapter adapter;
    final int position;
    final GeneAdapter.GeneViewHolder holder;

    BookClickListener(GeneAdapter adapter, int position, GeneAdapter.GeneViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.books.get(position).isChecked()) {
            adapter.books.get(position).setChecked(false);
            holder.checkBox.setChecked(false);
        } else {
            adapter.books.get(position).setChecked(true);
            holder.checkBox.setChecked(true);
        }
    }
}
