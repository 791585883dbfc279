/*
 * Shelf row holding a feedback text. bind records the position and listener and attaches the click
 * handler to the text only, so a tap on the text calls onBannerClick with the stored position and
 * taps elsewhere in the row do nothing here.
 */
package com.tallatix.android.view.homepage.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tallatix.android.view.homepage.adapter.BookShelfAdapter.ShelfActionListener;
import com.tallatix.mitaoread.R;

public class FeedbackViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView feedbackView;
    /**
     * Root view with id R.id.item_root_view, exposed for the adapter.
     */
    public View rootView;

    private int position;

    private ShelfActionListener listener;

    public FeedbackViewHolder(View itemView) {
        super(itemView);
        rootView = itemView.findViewById(R.id.item_root_view);
        feedbackView = (TextView) itemView.findViewById(R.id.text_feedback);
    }

    public void bind(int position, ShelfActionListener listener) {
        this.position = position;
        this.listener = listener;
        feedbackView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onBannerClick(position);
        }
    }
}
