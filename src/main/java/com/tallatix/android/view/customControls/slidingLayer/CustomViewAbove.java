package com.tallatix.android.view.customControls.slidingLayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * The layer of a SlidingMenu that holds the page content. It is dragged or flung sideways to
 * uncover the menu beneath; the distance it has moved is reported to the OnScrollListener.
 */
public class CustomViewAbove extends FrameLayout {

    public interface OnScrollListener {
        void onScroll(float percentOpen);
    }

    private static final int MIN_FLING_DP = 400;
    private static final int MARGIN_DP = 48;

    private final SlidingMenu menu;
    private final Scroller scroller;
    private final int touchSlop;
    private final float density;
    private final Paint fadePaint = new Paint();
    private View content;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    private float offset;
    private int touchMode = SlidingMenu.TOUCHMODE_MARGIN;
    private float fadeDegree;
    private OnScrollListener scrollListener;

    CustomViewAbove(Context context, SlidingMenu menu) {
        super(context);
        this.menu = menu;
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        density = context.getResources().getDisplayMetrics().density;
        fadePaint.setColor(Color.BLACK);
        setWillNotDraw(false);
    }

    void setContent(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void setTouchMode(int touchMode) {
        this.touchMode = touchMode;
    }

    void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    void setScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    boolean isOpen() {
        return offset != 0 && Math.abs(offset) >= menu.getBehindWidth();
    }

    /** Animates the content to the open or the closed position. */
    void smoothTo(boolean open) {
        float target = open ? menu.getDirection() * menu.getBehindWidth() : 0;
        scroller.abortAnimation();
        scroller.startScroll((int) offset, 0, (int) (target - offset), 0, 250);
        postInvalidateOnAnimation();
    }

    private void setOffset(float value) {
        float max = menu.getBehindWidth();
        value = menu.getDirection() > 0 ? Math.max(0, Math.min(max, value)) : Math.min(0, Math.max(-max, value));
        if (value == offset) {
            return;
        }
        boolean wasOpen = isOpen();
        boolean wasClosed = offset == 0;
        offset = value;
        if (content != null) {
            content.setTranslationX(offset);
        }
        invalidate();
        if (scrollListener != null) {
            scrollListener.onScroll(Math.abs(offset));
        }
        if (!wasOpen && isOpen()) {
            menu.dispatchOpened();
        } else if (!wasClosed && offset == 0) {
            menu.dispatchClosed();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            setOffset(scroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (fadeDegree > 0 && offset != 0 && content != null) {
            fadePaint.setAlpha((int) (255 * fadeDegree * Math.abs(offset) / menu.getBehindWidth()));
            canvas.drawRect(content.getLeft() + offset, 0, content.getRight() + offset, getHeight(), fadePaint);
        }
    }

    private boolean canStartDrag(float x) {
        if (isOpen()) {
            return true;
        }
        switch (touchMode) {
            case SlidingMenu.TOUCHMODE_FULLSCREEN:
                return true;
            case SlidingMenu.TOUCHMODE_MARGIN:
                return menu.getDirection() > 0 ? x <= MARGIN_DP * density : x >= getWidth() - MARGIN_DP * density;
            default:
                return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    dragging = true;
                }
                // A tap on the uncovered part of the page while the menu is open closes it.
                return isOpen() && isOnContent(ev.getX());
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && canStartDrag(downX)) {
                    dragging = true;
                    lastX = ev.getX();
                }
                return dragging;
            default:
                return dragging;
        }
    }

    private boolean isOnContent(float x) {
        return menu.getDirection() > 0 ? x >= offset : x <= getWidth() + offset;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                // Open, the uncovered menu takes its own taps; only the page beside it is this layer's.
                return isOpen() ? isOnContent(downX) : canStartDrag(downX);
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    setOffset(offset + ev.getX() - lastX);
                }
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity() * menu.getDirection();
                    boolean open;
                    if (Math.abs(velocity) > MIN_FLING_DP * density) {
                        open = velocity > 0;
                    } else {
                        open = Math.abs(offset) > menu.getBehindWidth() / 2f;
                    }
                    smoothTo(open);
                } else if (isOpen() && isOnContent(ev.getX())) {
                    smoothTo(false);
                }
                endDrag();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    smoothTo(Math.abs(offset) > menu.getBehindWidth() / 2f);
                }
                endDrag();
                return true;
            default:
                return true;
        }
    }

    private void endDrag() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
