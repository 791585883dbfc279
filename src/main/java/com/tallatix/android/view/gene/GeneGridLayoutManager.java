package com.tallatix.android.view.gene;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid of genes whose vertical scrolling can be switched off (the guide grid must fit the screen).
 */
public class GeneGridLayoutManager extends GridLayoutManager {

    private boolean scrollEnabled = true;

    public GeneGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
