/*
 * Marks the owner as animating while the slide-in runs and makes its container visible.
 */
package com.tallatix.android.view.homepage.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowAnimatorListener extends AnimatorListenerAdapter {

    final BottomSheetLayout owner;

    ShowAnimatorListener(BottomSheetLayout widget) {
        this.owner = widget;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // resetAfterHide leaves the container GONE, so it is shown again here; otherwise the sheet
        // would slide in unseen.
        owner.container.setVisibility(View.VISIBLE);
        owner.animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.animating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        owner.animating = false;
    }
}
