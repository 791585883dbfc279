package com.tallatix.android.view.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView that reports how far its content has scrolled, in pixels from the top, and the
 * direction of the last scroll. Row heights are remembered as rows are shown, so the distance stays
 * right when rows of different heights scroll out of view.
 */
public class ObservableListView extends ListView {

    public enum ScrollInfo {
        STOP, UP, DOWN
    }

    public interface ScrollListener {
        /**
         * @param scrollY     pixels scrolled from the top of the list
         * @param firstScroll the first report since the finger went down
         * @param dragging    the finger is on the list
         */
        void onScroll(int scrollY, boolean firstScroll, boolean dragging, ScrollInfo scrollInfo);

        default void onDownMotionEvent() {
        }

        default void onUpOrCancelMotionEvent(ScrollInfo scrollInfo) {
        }
    }

    /** The listener set through setOnScrollListener; scroll events are passed on to it. */
    OnScrollListener onScrollListener;
    private ScrollListener scrollListener;
    private final SparseIntArray rowHeights = new SparseIntArray();
    private int scrollY;
    private int prevScrollY;
    private ScrollInfo scrollInfo = ScrollInfo.STOP;
    private boolean firstScroll;
    private boolean dragging;

    public ObservableListView(Context context) {
        this(context, null);
    }

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new ObservableListScrollListener(this));
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    void onListScrolled() {
        if (scrollListener == null || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            rowHeights.put(first + i, getChildAt(i).getHeight());
        }
        View firstChild = getChildAt(0);
        int above = 0;
        for (int position = 0; position < first; position++) {
            // A row never shown (after a jump) is taken to be as tall as the first visible one.
            above += rowHeights.get(position, firstChild.getHeight());
        }
        scrollY = above - firstChild.getTop() + getPaddingTop();
        scrollListener.onScroll(scrollY, firstScroll, dragging, scrollInfo);
        firstScroll = false;
        if (prevScrollY < scrollY) {
            scrollInfo = ScrollInfo.UP;
        } else if (scrollY < prevScrollY) {
            scrollInfo = ScrollInfo.DOWN;
        } else {
            scrollInfo = ScrollInfo.STOP;
        }
        prevScrollY = scrollY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollListener != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    firstScroll = dragging = true;
                    scrollListener.onDownMotionEvent();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    scrollListener.onUpOrCancelMotionEvent(scrollInfo);
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
