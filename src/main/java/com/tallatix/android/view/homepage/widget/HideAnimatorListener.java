/*
 * Keeps the owner's animating flag in step with a hide animation and resets the sheet to GONE when
 * that animation stops.
 */
package com.tallatix.android.view.homepage.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class HideAnimatorListener extends AnimatorListenerAdapter {

    final BottomSheetLayout owner;

    HideAnimatorListener(BottomSheetLayout widget) {
        this.owner = widget;
    }

    /**
     * A cancelled hide finishes like a completed one. Because the framework also calls
     * onAnimationEnd after a cancel, resetAfterHide may run twice with the same result.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        owner.animating = false;
        owner.resetAfterHide();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        owner.animating = false;
        owner.resetAfterHide();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        owner.animating = true;
    }
}
