/*
 * Shelf row for a folder with its frame, update label and name. After bind, a tap on the item
 * sends the stored position to the listener's onBookCheck and a long press sends it to
 * onNewFolderClick. With a null listener both gestures are swallowed silently.
 */
package com.tallatix.android.view.homepage.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tallatix.android.view.homepage.adapter.BookShelfAdapter.ShelfActionListener;
import com.tallatix.mitaoread.R;

public class FolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public FrameLayout folderLayout;
    public TextView updateView;
    public TextView nameView;

    private int position;

    private ShelfActionListener listener;

    public FolderViewHolder(View itemView) {
        super(itemView);
        folderLayout = (FrameLayout) itemView.findViewById(R.id.folder_layout);
        updateView = (TextView) itemView.findViewById(R.id.has_update);
        nameView = (TextView) itemView.findViewById(R.id.folder_name);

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
            listener.onBookCheck(position);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener != null) {
            listener.onNewFolderClick(position);
        }
        // True marks the long press as handled, which stops the tap handler from also running.
        return true;
    }
}
