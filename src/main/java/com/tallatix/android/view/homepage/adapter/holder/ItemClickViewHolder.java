/*
 * Plain clickable row that looks up no child views; bind keeps the position and listener and makes
 * a tap on the whole item call onBookstoreClick with that position.
 */
package com.tallatix.android.view.homepage.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tallatix.android.view.homepage.adapter.BookShelfAdapter.ShelfActionListener;

public class ItemClickViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private int position;

    private ShelfActionListener listener;

    public ItemClickViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Must run before any tap, since the click listener is installed here and not in the
     * constructor.
     */
    public void bind(int position, ShelfActionListener listener) {
        this.position = position;
        this.listener = listener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onBookstoreClick(position);
        }
    }
}
