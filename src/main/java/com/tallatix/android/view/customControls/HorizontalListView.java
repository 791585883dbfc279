/*
 * Each layout pass turns the distance between currentX and nextX into dx, removes children that
 * would leave the view, adds new ones from the adapter on either side and shifts all children by
 * dx. Removed views go into a queue and come back as convertView for the next getView. nextX comes
 * from the scroller during a fling and is held between 0 and maxX, which stays at
 * Integer.MAX_VALUE until the last item has been added. setAdapter, and a pass after dataChanged,
 * start the state over.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Horizontally scrolling list (the author's other books on the book-end page): lays out the
 * adapter's views from left to right, recycles those scrolled out, scrolls and flings with a
 * Scroller and reports taps as item clicks.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    ListAdapter adapter;
    /**
     * Adapter position of the item just left of the first child; -1 when item 0 is the first
     * child.
     */
    int leftViewIndex = -1;
    /**
     * Adapter position of the next item to add on the right.
     */
    private int rightViewIndex = 0;
    private int currentX;
    int nextX;
    private int maxX = Integer.MAX_VALUE;
    /**
     * Left edge of the first child, relative to this view.
     */
    private int displayOffset = 0;
    private Scroller scroller;
    private GestureDetector gesture;
    /**
     * Views scrolled out, handed back as convertView; poll gives null when the queue is empty, and
     * the adapter then builds a new view.
     */
    private final Queue<View> removedViews = new LinkedList<>();
    OnItemSelectedListener onItemSelectedListener;
    OnItemClickListener onItemClickListener;
    OnItemLongClickListener onItemLongClickListener;
    boolean dataChanged = false;
    private final DataSetObserver dataObserver = new HorizontalListDataObserver(this);

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private synchronized void initView() {
        leftViewIndex = -1;
        rightViewIndex = 0;
        displayOffset = 0;
        currentX = 0;
        nextX = 0;
        maxX = Integer.MAX_VALUE;
        scroller = new Scroller(getContext());
        gesture = new GestureDetector(getContext(), new HorizontalListGestureListener(this));
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        reset();
    }

    synchronized void reset() {
        initView();
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public void setSelection(int position) {
    }

    private void addAndMeasureChild(View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        // Passing true keeps addViewInLayout from requesting another layout, which matters because
        // this runs inside onLayout.
        addViewInLayout(child, viewPos, params, true);
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        // Rebuilds from scratch but keeps the scroll position, so the new data shows at the same
        // x.
        if (dataChanged) {
            int oldCurrentX = currentX;
            initView();
            removeAllViewsInLayout();
            nextX = oldCurrentX;
            dataChanged = false;
        }
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }
        if (nextX <= 0) {
            nextX = 0;
            scroller.forceFinished(true);
        }
        if (nextX >= maxX) {
            nextX = maxX;
            scroller.forceFinished(true);
        }
        // Content moving left gives a negative dx: scrolling from x 0 to 50 gives dx = -50.
        int dx = currentX - nextX;
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        currentX = nextX;
        if (!scroller.isFinished()) {
            // Another pass is queued only while the fling is still running.
            post(new HorizontalListLayoutRunnable(this));
        }
    }

    private void fillList(int dx) {
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);
        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, int dx) {
        while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
            View child = adapter.getView(rightViewIndex, removedViews.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            if (rightViewIndex == adapter.getCount() - 1) {
                // Set once the last item is added: with currentX 0, content ending at 900 and a
                // 600 px view, maxX = 300; content shorter than the view gives 0.
                maxX = Math.max(0, currentX + rightEdge - getWidth());
            }
            rightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, int dx) {
        while (leftEdge + dx > 0 && leftViewIndex >= 0) {
            View child = adapter.getView(leftViewIndex, removedViews.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            leftViewIndex--;
            // Kept in step with positionItems, which spaces children by width plus right padding.
            displayOffset -= child.getMeasuredWidth() + child.getPaddingRight();
        }
    }

    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        // A child is dropped once its right edge, after this pass's shift, is at or left of 0.
        while (child != null && child.getRight() + dx <= 0) {
            displayOffset += child.getMeasuredWidth() + child.getPaddingRight();
            removedViews.offer(child);
            removeViewInLayout(child);
            leftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        while (child != null && child.getLeft() + dx >= getWidth()) {
            removedViews.offer(child);
            removeViewInLayout(child);
            rightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx) {
        if (getChildCount() > 0) {
            // Children are placed one after another from the shifted left edge, separated only by
            // their right padding.
            displayOffset += dx;
            int left = displayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int width = child.getMeasuredWidth();
                child.layout(left, 0, left + width, child.getMeasuredHeight());
                left += width + child.getPaddingRight();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // Children and the gesture detector both see every event; the event counts as handled if
        // either handles it.
        handled |= gesture.onTouchEvent(ev);
        return handled;
    }

    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        synchronized (this) {
            // A leftward swipe has a negative velocityX, so negating it moves x forward; the fling
            // is held to the range 0 to maxX.
            scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
        }
        requestLayout();
        return true;
    }

    boolean onDown(MotionEvent e) {
        // A new touch stops a running fling where it is.
        scroller.forceFinished(true);
        return true;
    }
}
