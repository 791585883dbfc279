package com.tallatix.android.view.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * Root of the main screen inside the sliding menu. The side drawer may take a horizontal swipe
 * only while scrolling is enabled (an H5 page turns it off while its own banner is swiped) and
 * the tab is not in drawer mode (the discover tab, which has no avatar, keeps the swipe to
 * itself); otherwise the parents are asked not to intercept the touch.
 */
public class InterceptFrameLayout extends FrameLayout {

    private boolean scrollEnabled = true;
    private boolean drawerMode = false;

    public InterceptFrameLayout(Context context) {
        super(context);
    }

    public InterceptFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    public void setDrawerMode(boolean drawerMode) {
        this.drawerMode = drawerMode;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(!scrollEnabled || drawerMode);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
