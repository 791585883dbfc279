/*
 * Row with a store icon; bind keeps the position, listener and owning adapter. A tap first reports
 * onAdClick with the position, then reads a boolean tag from the icon and redraws the whole list
 * through the adapter when that tag is false.
 */
package com.tallatix.android.view.homepage.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.tallatix.android.view.homepage.adapter.BookShelfAdapter;
import com.tallatix.android.view.homepage.adapter.BookShelfAdapter.ShelfActionListener;
import com.tallatix.mitaoread.R;

public class StoreEntryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ImageView storeIcon;

    private int position;

    private ShelfActionListener listener;

    private BookShelfAdapter adapter;

    public StoreEntryViewHolder(View itemView) {
        super(itemView);
        storeIcon = (ImageView) itemView.findViewById(R.id.bookshelf_into_store);
    }

    public void bind(int position, ShelfActionListener listener, BookShelfAdapter adapter) {
        this.position = position;
        this.listener = listener;
        this.adapter = adapter;
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onAdClick(position);
            // The icon's tag must already hold a Boolean when the row is tapped; a null tag makes
            // the unboxing throw.
            boolean isAc = (boolean) storeIcon.getTag();
            if (!isAc) {
                // Rebinds every row, not just this one, so all holders receive fresh positions and
                // listeners.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
