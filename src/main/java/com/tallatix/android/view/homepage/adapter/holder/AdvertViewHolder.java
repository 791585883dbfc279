/*
 * Holds one advert row of the shelf list. The constructor finds the advert frame, bind stores the
 * row position and listener, and onClick forwards that position to the listener's onBookLongPress.
 * setVisible collapses or restores the row through both its visibility and its layout size.
 */
package com.tallatix.android.view.homepage.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tallatix.android.view.homepage.adapter.BookShelfAdapter.ShelfActionListener;
import com.tallatix.mitaoread.R;

public class AdvertViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Frame looked up by R.id.book_shelf_advert; the cast fails if the layout gives that id
     * another view type.
     */
    public FrameLayout advertView;

    private int position;

    private ShelfActionListener listener;

    public AdvertViewHolder(View itemView) {
        super(itemView);
        advertView = (FrameLayout) itemView.findViewById(R.id.book_shelf_advert);
    }

    public void bind(int position, ShelfActionListener listener) {
        this.position = position;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onBookLongPress(position);
        }
    }

    /**
     * When hidden, the row is set to 0 by 0 as well as GONE; when shown, it gets full width and
     * wrap-content height. The cast needs the item's LayoutParams to be RecyclerView ones, and the
     * closing setLayoutParams requests a layout with the new size.
     */
    public void setVisible(boolean isVisible) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (isVisible) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
        }
        itemView.setLayoutParams(layoutParams);
    }
}
