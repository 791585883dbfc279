/*
 * Lets a header (the first child) slide out of sight before the rest of the page scrolls.
 * onMeasure makes the layout taller than its given height by maxY, the header height, capped by
 * maxScrollY when that is set. onInterceptTouchEvent and onTouchEvent share downY, lastY and
 * dragging. A vertical drag is taken over when the finger goes up while the header is still partly
 * shown, or goes down while it is partly hidden and helper.isTop() is true. Every move then
 * scrolls by the finger's travel. scrollTo clamps each position to 0..maxY and reports it to the
 * listener.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Page with a header above a tabbed list (book info, book end): a vertical drag first moves the
 * header out of sight (up to maxScrollY, the header height unless set) and only then scrolls the
 * list; the header comes back once the list is at its top. The listener gets every position.
 */
public class ScrollableLayout extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private final ScrollableHelper helper = new ScrollableHelper();
    private final int touchSlop;
    private OnScrollListener onScrollListener;
    /**
     * A negative value means no cap, so the whole header height is used.
     */
    private int maxScrollY = -1;
    /**
     * Set only by onMeasure; before the first measure it is 0, so scrollTo clamps every position
     * to 0.
     */
    private int maxY;
    private float downY;
    private float lastY;
    private boolean dragging;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    public void setMaxScrollY(int maxScrollY) {
        this.maxScrollY = maxScrollY;
    }

    /**
     * True when the header is fully shown; scrollTo never goes below 0.
     */
    public boolean isScrolledToTop() {
        return getScrollY() == 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header != null) {
            // The header is measured with an unspecified height, so its full height counts even if
            // the parent offers less.
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
            maxY = header.getMeasuredHeight();
            if (maxScrollY >= 0) {
                // Example: a header of 300 px with setMaxScrollY(200) gives maxY 200, so 100 px of
                // the header stay in view at full scroll.
                maxY = Math.min(maxY, maxScrollY);
            }
            // Adds maxY to the given height. A 1000 px page with a 300 px header is measured 1300
            // px tall, so after scrolling 300 px the part below the header can fill the whole 1000
            // px.
            super.onMeasure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point rather than the last move, so small moves add up
                // until they pass the touch slop.
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop) {
                    boolean up = dy < 0 && getScrollY() < maxY;
                    boolean down = dy > 0 && getScrollY() > 0 && helper.isTop();
                    if (up || down) {
                        dragging = true;
                        // Resetting lastY here keeps the slop distance out of the first scroll
                        // step.
                        lastY = ev.getY();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // A drag that starts where no child takes the touch comes here without passing
                // onInterceptTouchEvent, so the same check starts it.
                if (!dragging) {
                    onInterceptTouchEvent(ev);
                }
                if (dragging) {
                    // A finger moving up gives a positive step: lastY 500 and y 480 scroll the
                    // content up by 20 px. scrollBy goes through the overridden scrollTo, so the
                    // step is clamped too.
                    scrollBy(0, (int) (lastY - ev.getY()));
                    lastY = ev.getY();
                }
                // Returning true for every action keeps the rest of the gesture coming here.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Example with maxY 300: y -15 becomes 0 and y 350 becomes 300. The listener is called
        // even when the clamped value has not changed.
        int target = Math.max(0, Math.min(maxY, y));
        super.scrollTo(x, target);
        if (onScrollListener != null) {
            onScrollListener.onScroll(target, maxY);
        }
    }
}
