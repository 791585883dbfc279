/*
 * Shrinks a view's height linearly from its starting height to zero, then hides it.
 */
package com.tallatix.android.view.account.task;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class CollapseAnimation extends Animation {
    final LazyLoadFragment fragment;
    final View target;
    final int initialHeight;

    CollapseAnimation(LazyLoadFragment fragment, View view, int height) {
        this.fragment = fragment;
        target = view;
        initialHeight = height;
    }

    @Override
    protected void applyTransformation(float time, Transformation transformation) {
        if (time == 1) {
            target.setVisibility(View.GONE);
        } else {
            // With initialHeight 200 and time 0.25, the height becomes 200 - 50 = 150. The final
            // frame, at time 1, sets the view GONE instead of assigning height 0.
            target.getLayoutParams().height = initialHeight - (int) (initialHeight * time);
            target.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return false;
    }
}
