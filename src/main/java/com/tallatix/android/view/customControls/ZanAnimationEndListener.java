/*
 * Calls finishAnimation on the ZanAnimation when an animation ends, only if callOnEnd was true at
 * construction; otherwise just the adapter's default end handling runs.
 */
package com.tallatix.android.view.customControls;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ZanAnimationEndListener extends AnimatorListenerAdapter {

	final ZanAnimation animation;
	final boolean callOnEnd;

	ZanAnimationEndListener(ZanAnimation animation, boolean callOnEnd){
		this.animation = animation;
		this.callOnEnd = callOnEnd;
	}

    @Override
    public void onAnimationEnd(Animator animator){
        super.onAnimationEnd(animator);
        if (callOnEnd)
            animation.finishAnimation();
    }
}
