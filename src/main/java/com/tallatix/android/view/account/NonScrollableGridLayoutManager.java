/*
 * A GridLayoutManager that always reports it cannot scroll vertically, so the list does not scroll
 * vertically by itself.
 */
package com.tallatix.android.view.account;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

class  NonScrollableGridLayoutManager
    extends GridLayoutManager
{
    final CheckInActivity activity;

    /**
     * The int is passed to GridLayoutManager as the span count.
     */
    NonScrollableGridLayoutManager(CheckInActivity a, Context context, int i)
    {
        super(context, i);
        activity=a;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

}
