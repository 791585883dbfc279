/*
 * Shelf row for a book with a cover, name, update label and check box. bind stores the position
 * and listener and registers this holder for both tap and long press on the whole item. A tap
 * calls the listener's onFolderClick and a long press its onBookClick, each with the stored
 * position, and both do nothing while no listener is bound.
 */
package com.tallatix.android.view.homepage.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.view.homepage.adapter.BookShelfAdapter.ShelfActionListener;
import com.tallatix.mitaoread.R;

public class BookViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public ImageView coverView;
    public TextView nameView;
    /**
     * Text view with id R.id.has_update, exposed for the adapter to fill or hide.
     */
    public TextView updateView;
    public CheckBox checkBox;

    private int position;

    private ShelfActionListener listener;

    public BookViewHolder(View itemView) {
        super(itemView);
        coverView = (ImageView) itemView.findViewById(R.id.book_cover);
        nameView = (TextView) itemView.findViewById(R.id.book_name);
        updateView = (TextView) itemView.findViewById(R.id.has_update);
        checkBox = (CheckBox) itemView.findViewById(R.id.book_check_box);
    }

    public void bind(int position, ShelfActionListener listener) {
        this.position = position;
        this.listener = listener;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onFolderClick(position);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener != null) {
            listener.onBookClick(position);
        }
        // Consuming the long press keeps onClick from also firing for the same gesture.
        return true;
    }
}
