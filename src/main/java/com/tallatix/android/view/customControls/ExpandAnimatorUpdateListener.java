/*
 * Applies each animated integer as the view's layout height and requests layout, then reports
 * progress to the layout's onExpandListener if one is set.
 */
package com.tallatix.android.view.customControls;

import android.animation.ValueAnimator;
import android.view.View;

class ExpandAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final ExtendedLayout layout;
	final int collapsing;
	final View view;

	ExpandAnimatorUpdateListener(ExtendedLayout layout, View view, int collapsing){
		this.layout = layout;
		this.view = view;
		this.collapsing = collapsing;
	}

    @Override
    public void onAnimationUpdate(ValueAnimator animator){
        view.getLayoutParams().height = ((Integer)animator.getAnimatedValue()).intValue();
        view.requestLayout();
        if (layout.onExpandListener != null) {
            // Progress is 1 minus the animated fraction when collapsing is 0, else the fraction
            // itself; at fraction 0.25 that gives 0.75 or 0.25.
            float f = 1.0F - animator.getAnimatedFraction();
            if (collapsing != 0)
                f = animator.getAnimatedFraction();
            layout.onExpandListener.onProgress(f);
        }
    }
}
