/*
 * Adds fixed gaps around every gene grid cell and uses a smaller left gap for the three-column
 * layout (type 0).
 */
package com.tallatix.android.view.gene.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tallatix.mitaoread.R;

class GeneSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int type;

    public GeneSpacingDecoration(Context context, int type) {
        spacing = (int) context.getResources().getDimensionPixelSize(R.dimen.gene_spacing);
        this.type = type;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // If spacing were 20 px, type 0 would give left 4 and other types left 10, with right
        // always 10 and bottom 20; integer division truncates, so 23 px gives 4 and 11. Top stays
        // at 0 from the superclass call.
        if (type == 0) {
            outRect.left = spacing / 5;
        } else {
            outRect.left = spacing / 2;
        }
        outRect.right = spacing / 2;
        outRect.bottom = spacing;
    }
}
