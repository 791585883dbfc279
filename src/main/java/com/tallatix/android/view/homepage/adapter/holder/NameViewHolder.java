/*
 * Row showing a single name text; bind stores the position and listener and sets this holder as
 * the item's click listener, so a tap calls onFeedbackClick with the position from the last bind.
 */
package com.tallatix.android.view.homepage.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tallatix.android.view.homepage.adapter.BookShelfAdapter.ShelfActionListener;
import com.tallatix.mitaoread.R;

public class NameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView nameView;

    private int position;

    private ShelfActionListener listener;

    public NameViewHolder(View itemView) {
        super(itemView);
        // Looked up once here so binding code can set the text without searching the view tree
        // again.
        nameView = (TextView) itemView.findViewById(R.id.name);
    }

    public void bind(int position, ShelfActionListener listener) {
        this.position = position;
        this.listener = listener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onFeedbackClick(position);
        }
    }
}
