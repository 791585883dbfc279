/*
 * Spaces RecyclerView items horizontally. Each item gets the spacing_normal size on its right, and
 * only the item at adapter position 0 also gets it on the left. Three items thus produce four
 * equal gaps.
 */
package com.tallatix.android.view.reader;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tallatix.mitaoread.R;

class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpacingItemDecoration(Context context) {
        spacing = context.getResources().getDimensionPixelSize(R.dimen.spacing_normal);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.right = spacing;
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = spacing;
        }
    }

}
