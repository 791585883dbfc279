/*
 * expand and collapse each return early while isAnimating is set or the panel is already in the
 * wanted state, then run a ValueAnimator over the first child's height with update and end
 * listeners that receive the panel and its LayoutParams. The nested LayoutParams keep the height
 * and weight read when they were created, and the layout-params overrides make every child carry
 * that subclass so the casts in expand and collapse hold. isExpanded and isCollapsed both read the
 * single collapsed flag.
 */
package com.tallatix.android.view.customControls;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Fold-out panel (category filter): its first child grows from 0 to its full height on expand and
 * shrinks back on collapse; close hides it at once. onExpandListener gets the progress of each
 * animation frame.
 */
public class ExtendedLayout extends LinearLayout {

    private static final long DURATION = 300L;

    boolean isAnimating;
    boolean collapsed = true;
    OnExpandListener onExpandListener;

    public ExtendedLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExtendedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public boolean isExpanded() {
        return !collapsed;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void expand() {
        View view = getPanel();
        if (isAnimating || !collapsed) {
            return;
        }
        // The flag flips before the empty-panel check, so with no child the layout still counts as
        // expanded.
        collapsed = false;
        if (view == null) {
            return;
        }
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        // A fixed full width and an unbounded height give the panel's natural height; e.g. 240 px
        // of content animates from 0 to 240 px over 300 ms.
        view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Height and weight are zeroed so the panel starts closed; originalHeight and
        // originalWeight in these params are left as they were.
        params.height = 0;
        params.weight = 0;
        ValueAnimator animator = ValueAnimator.ofInt(0, view.getMeasuredHeight());
        animator.addUpdateListener(new ExpandAnimatorUpdateListener(this, view, 0));
        animator.addListener(new ExpandAnimatorListener(this, view, 1, params));
        animator.setDuration(DURATION);
        animator.start();
    }

    public void collapse() {
        View view = getPanel();
        if (isAnimating || collapsed) {
            return;
        }
        // With no child there is nothing to animate, so the flag is set directly.
        if (view == null) {
            collapsed = true;
            return;
        }
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        // Shrinks from the current on-screen height rather than from a fresh measure.
        ValueAnimator animator = ValueAnimator.ofInt(view.getHeight(), 0);
        animator.addUpdateListener(new ExpandAnimatorUpdateListener(this, view, 1));
        animator.addListener(new ExpandAnimatorListener(this, view, 0, params));
        animator.setDuration(DURATION);
        animator.start();
    }

    /** Hides the panel without animation. */
    public void close() {
        View view = getPanel();
        if (view != null) {
            view.setVisibility(GONE);
        }
        // Unlike expand and collapse, this ignores isAnimating and sets the flag at once.
        collapsed = true;
    }

    private View getPanel() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        // Only width and height are carried over from params of another type.
        return new LayoutParams(lp.width, lp.height);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Returning false for other params makes the framework convert them through
        // generateLayoutParams above.
        return p instanceof LayoutParams;
    }

    /** Keeps the height and weight from the layout, restored after an expand. */
    public static class LayoutParams extends LinearLayout.LayoutParams {
        int originalHeight;
        float originalWeight;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            // Taken right after super has read the XML, so these hold the layout's values before
            // any animation changes height or weight.
            originalHeight = height;
            originalWeight = weight;
        }

        public LayoutParams(int width, int height) {
            super(width, height);
            originalHeight = height;
            originalWeight = weight;
        }
    }

    public interface OnExpandListener {
        void onProgress(float progress);
    }
}
