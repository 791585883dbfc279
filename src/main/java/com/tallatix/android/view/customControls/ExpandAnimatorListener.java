/*
 * Tracks an ExtendedLayout child's expand or collapse animation: isAnimating is set for the
 * animation's life and the view is shown at start. At end, hideOnEnd 0 marks the layout collapsed
 * and hides the view; any other value restores the params' original height and weight.
 */
package com.tallatix.android.view.customControls;

import android.animation.Animator;
import android.view.View;

class ExpandAnimatorListener implements Animator.AnimatorListener {

	final ExtendedLayout layout;
	final int hideOnEnd;
	final ExtendedLayout.LayoutParams params;
	final View view;

	ExpandAnimatorListener(ExtendedLayout layout, View view, int hideOnEnd, ExtendedLayout.LayoutParams params){
		this.layout = layout;
		this.view = view;
		this.hideOnEnd = hideOnEnd;
		this.params = params;
	}

	@Override
    public void onAnimationStart(Animator animator){
		layout.isAnimating = true;
		view.setVisibility(View.VISIBLE);
	}

	@Override
    public void onAnimationEnd(Animator animator) {
		layout.isAnimating = false;
		if (hideOnEnd == 0) {
			layout.collapsed = true;
			view.setVisibility(View.GONE);
		} else {
			params.height = params.originalHeight;
			params.weight = params.originalWeight;
		}
	}

	@Override
    public void onAnimationRepeat(Animator animator){
	}

	@Override
    public void onAnimationCancel(Animator animator){
		// A cancel clears isAnimating but neither hides the view nor restores its params.
		layout.isAnimating = false;
	}
}
