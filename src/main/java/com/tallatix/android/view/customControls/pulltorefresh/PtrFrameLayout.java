/*
 * Takes the touch stream in dispatchTouchEvent rather than by interception, and moves header and
 * content together by one translation offset. A small state machine goes from IDLE to PULLING on a
 * downward drag. It then either springs back to IDLE or moves on to REFRESHING, and from there
 * through COMPLETE to IDLE once refreshComplete is called. State changes, and offset changes while
 * pulling, reach onUIChanged for subclasses to redraw their header.
 */
package com.tallatix.android.view.customControls.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh frame: a header above one content view. Pulling the content down from its top
 * (as the handler allows) drags both; releasing past the header's height keeps the header shown
 * and calls the handler's onRefreshBegin, until refreshComplete() slides it away again. A shorter
 * pull springs back. The content moves at 1/1.7 of the finger's speed.
 */
public class PtrFrameLayout extends ViewGroup {

    protected static final int STATE_IDLE = 0;
    protected static final int STATE_PULLING = 1;
    protected static final int STATE_REFRESHING = 2;
    protected static final int STATE_COMPLETE = 3;

    /**
     * Finger movement is divided by this, so a 34 px step moves the content 20 px.
     */
    private static final float RESISTANCE = 1.7f;
    /**
     * Milliseconds for every spring-back and slide animation.
     */
    private static final int DURATION = 200;

    private View header;
    private View content;
    private PtrHandler handler;
    private int state = STATE_IDLE;
    /**
     * Current downward translation in pixels, never below zero; written both by touch moves and by
     * the animator.
     */
    private float offset;
    private float lastY;
    private float downX;
    private float downY;
    private boolean pulling;
    private boolean canceledChildren;
    private ValueAnimator animator;
    private final int touchSlop;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPtrHandler(PtrHandler handler) {
        this.handler = handler;
    }

    /** Sets the header; the content is the other child. */
    protected void setHeaderView(View view) {
        if (header != null) {
            removeView(header);
        }
        header = view;
        // Index 0 keeps the header first, so onFinishInflate's backward search takes the last
        // other child as content.
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Sets the content when it is not inflated from the layout. */
    protected void setContentView(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The subclass constructor adds the header before inflation ends, so the search skips it
        // and picks the last inflated child.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != header) {
                content = getChildAt(i);
                break;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (header != null) {
            header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (header != null) {
            // The header is laid out just above the top edge and stays hidden until the
            // translation pulls it down.
            header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        }
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
    }

    private int getHeaderHeight() {
        return header == null ? 0 : header.getMeasuredHeight();
    }

    private void setOffset(float value) {
        // Clamped at zero, so an upward drag can't lift the content above its place. For example,
        // offset 30 with a step of −85 px gives 30 − 50 = −20, which is stored as 0.
        offset = Math.max(0, value);
        if (header != null) {
            header.setTranslationY(offset);
        }
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (state == STATE_PULLING) {
            onUIChanged(state, offset >= getHeaderHeight());
        }
    }

    private void animateTo(float target, Runnable end) {
        // Cancelling a started animator still runs its end listener, so an earlier end action,
        // such as returning to idle, still happens.
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current offset, so a slide begun mid-drag continues without a jump.
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(DURATION);
        animator.addUpdateListener(a -> setOffset((Float) a.getAnimatedValue()));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (end != null) {
                    end.run();
                }
            }
        });
        animator.start();
    }

    private void setState(int newState) {
        state = newState;
        onUIChanged(newState, offset >= getHeaderHeight());
    }

    /** Lets a subclass show the state in its header. */
    protected void onUIChanged(int state, boolean overHeader) {
    }

    /**
     * A pull can only begin from idle, so a refresh or a running spring-back blocks new pulls.
     */
    private boolean canPull() {
        return isEnabled() && handler != null && content != null && state == STATE_IDLE
                && handler.checkCanDoRefresh(this, content, header);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled() || content == null || header == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                pulling = false;
                canceledChildren = false;
                // Children still get the DOWN so taps and their own scrolling work. Returning true
                // keeps the rest of the gesture coming through here.
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                if (!pulling) {
                    float totalY = ev.getY() - downY;
                    // Starts a pull only for a mainly downward move past the slop and only if
                    // canPull agrees. With a slop of 16, a move of 20 px down and 5 px sideways
                    // qualifies.
                    if (totalY > touchSlop && totalY > Math.abs(ev.getX() - downX) && canPull()) {
                        pulling = true;
                        setState(STATE_PULLING);
                    } else {
                        return super.dispatchTouchEvent(ev);
                    }
                }
                // Once pulling, the children get a single CANCEL per gesture so they drop their
                // own scroll or press; the copied event is recycled after use.
                if (!canceledChildren) {
                    canceledChildren = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                setOffset(offset + dy / RESISTANCE);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A CANCEL ends a pull just as a lift does.
                if (pulling) {
                    pulling = false;
                    release();
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            default:
                return super.dispatchTouchEvent(ev);
        }
    }

    private void release() {
        // The header's height must be above zero; with a zero-height header every release springs
        // back.
        if (offset >= getHeaderHeight() && getHeaderHeight() > 0) {
            startRefresh();
        } else {
            // The state returns to idle only when the slide ends, so pulls stay blocked while it
            // runs.
            animateTo(0, () -> setState(STATE_IDLE));
        }
    }

    private void startRefresh() {
        setState(STATE_REFRESHING);
        // The header slides to exactly its height and stays there. The handler is called as that
        // slide begins, not when it ends.
        animateTo(getHeaderHeight(), null);
        handler.onRefreshBegin(this);
    }

    /** Shows the header and starts a refresh as if the user had pulled. */
    public void beginRefresh() {
        // Ignored unless idle, so it neither restarts a running refresh nor breaks into a pull.
        if (state == STATE_IDLE && handler != null) {
            startRefresh();
        }
    }

    /** Ends a refresh: the header slides back out of view. */
    public void refreshComplete() {
        // Calls with nothing running are ignored. COMPLETE is shown while the header slides away.
        if (state == STATE_IDLE) {
            return;
        }
        setState(STATE_COMPLETE);
        animateTo(0, () -> setState(STATE_IDLE));
    }
}
