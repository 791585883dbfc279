package com.tallatix.android.view.customControls;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.webkit.WebView;

/**
 * Tells ScrollableLayout whether the current page's list is scrolled to its top, so the header
 * may come back down.
 */
public class ScrollableHelper {

    /** A page whose scrolling list ScrollableLayout follows. */
    public interface ScrollableContainer {
        View getListView();
    }

    private ScrollableContainer container;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.container = container;
    }

    public void setScrollableContainer(ScrollableContainer container) {
        setCurrentScrollableContainer(container);
    }

    public boolean isTop() {
        View view = container == null ? null : container.getListView();
        if (view == null) {
            return true;
        }
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            View first = list.getChildAt(0);
            return list.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= list.getPaddingTop());
        }
        if (view instanceof RecyclerView || view instanceof WebView) {
            return !view.canScrollVertically(-1);
        }
        return view.getScrollY() <= 0;
    }
}
