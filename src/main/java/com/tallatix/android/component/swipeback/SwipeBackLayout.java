/*
 * Moves an activity's content into a FrameLayout and drives a left-edge drag of it with
 * ViewDragHelper. Each drag step stores the content's left offset and the dragged fraction and
 * passes them to the listener. onLayout reapplies the offset, so a relayout does not snap the page
 * back. On release the content settles to either its full width or 0, with computeScroll stepping
 * the animation, and reaching the full width calls onSwipeFinish.
 */
package com.tallatix.android.component.swipeback;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Hosts an activity's content and lets the user drag it off to the right from the left edge to
 * close the page. Past a third of the width (or after a fling to the right) the page slides out
 * and the listener's onSwipeFinish is called; otherwise it springs back.
 */
public class SwipeBackLayout extends FrameLayout {

    public interface SwipeBackListener {
        void onSwipeStateChanged(int state);

        void onSwipeStart();

        void onSwipeFinish();

        void onScroll(int startDragLeft, float scrollPercent);
    }

    private static final float FINISH_PERCENT = 0.3f;

    private final ViewDragHelper dragHelper;
    private View contentView;
    private SwipeBackListener listener;
    private boolean enableGesture = true;
    private float scrollPercent;
    /**
     * The last left offset set by the drag, reapplied in onLayout.
     */
    private int contentLeft;
    /**
     * Set once the content has fully left, so onSwipeFinish is called a single time; nothing
     * clears it.
     */
    private boolean finished;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        // Fling threshold in pixels per second: 400 dp/s, e.g. 1200 px/s at density 3.
        dragHelper.setMinVelocity(400 * getResources().getDisplayMetrics().density);
    }

    public void setSwipeBackListener(SwipeBackListener listener) {
        this.listener = listener;
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /**
     * Moves the activity's content from the decor view into this layout, and puts this layout in
     * its place.
     */
    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        // The child must leave the decor before addView, since a view can have only one parent.
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enableGesture) {
            return false;
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this layout.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (contentView != null && contentLeft != 0) {
            // Shifts by the gap between the stored and laid-out left: stored 300 and laid out at 0
            // moves the content 300 px right.
            contentView.offsetLeftAndRight(contentLeft - contentView.getLeft());
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            // Keeps redrawing until the settle animation started in onViewReleased ends.
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        private boolean edgeTouched;

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            boolean edge = dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
            if (edge) {
                edgeTouched = true;
                if (listener != null) {
                    listener.onSwipeStart();
                }
            }
            // onSwipeStart runs for any left-edge touch, but only the content view is captured.
            return child == contentView && edge;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content between 0 and its width: with width 1080, left -20 becomes 0 and
            // 1200 becomes 1080.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            // The fraction dragged: left 540 of width 1080 gives 0.5.
            scrollPercent = Math.abs((float) left / contentView.getWidth());
            invalidate();
            if (listener != null && edgeTouched) {
                listener.onScroll(left, scrollPercent);
            }
            if (scrollPercent >= 1 && !finished) {
                finished = true;
                if (listener != null) {
                    listener.onSwipeFinish();
                }
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // A rightward fling slides the page out and a leftward one springs it back; with no
            // velocity, 0.5 slides out and 0.2 returns to 0.
            int left = xvel > 0 || (xvel == 0 && scrollPercent > FINISH_PERCENT) ? releasedChild.getWidth() : 0;
            dragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE) {
                // Cleared when idle, so a later drag reports onScroll only after a new edge touch.
                edgeTouched = false;
            }
            if (listener != null) {
                listener.onSwipeStateChanged(state);
            }
        }
    }
}
