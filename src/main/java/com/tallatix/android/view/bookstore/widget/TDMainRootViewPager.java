/*
 * A ViewPager whose swipe gestures can be turned off at runtime, and which records the latest
 * scroll state its own listener sees. When swiping is disabled, both touch hooks return false
 * without reaching ViewPager's logic. Pages can still change through code. isIdle reads the
 * recorded state.
 */
package com.tallatix.android.view.bookstore.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The main screen's tab pager: swiping between tabs can be switched off (setSwipeEnabled), and
 * isIdle tells whether no page scroll is under way.
 */
public class TDMainRootViewPager extends ViewPager {

    private boolean swipeEnabled = true;
    /**
     * Starts idle and is updated only by the listener registered in the constructor.
     */
    private int scrollState = SCROLL_STATE_IDLE;

    public TDMainRootViewPager(Context context) {
        this(context, null);
    }

    public TDMainRootViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered in the shared constructor, so every instance tracks its own scroll state from
        // creation on.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
            }
        });
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    public boolean isIdle() {
        return scrollState == SCROLL_STATE_IDLE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuit: while disabled, super is never asked, so the pager neither intercepts nor
        // starts a drag, and children get the touches.
        return swipeEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false while disabled leaves the event unconsumed, so it goes back up to the
        // parent.
        return swipeEnabled && super.onTouchEvent(ev);
    }
}
