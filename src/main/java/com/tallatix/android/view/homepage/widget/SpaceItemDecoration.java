/*
 * Leaves a fixed gap below every RecyclerView item, the last one included, with the height taken
 * from a dimension resource.
 */
package com.tallatix.android.view.homepage.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tallatix.mitaoread.R;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration{

    private int bottomSpacing;

    public SpaceItemDecoration(Context context){
        bottomSpacing= context.getResources().getDimensionPixelSize(R.dimen.book_list_space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The default implementation sets all offsets to zero, so only the bottom one needs
        // setting.
        super.getItemOffsets(outRect, view, parent, state);
        //bottom
        outRect.bottom = bottomSpacing;
    }
}
