/*
 * Slides one child view of the popup 600 pixels down from its place over 300 ms, after first
 * making it visible. It attaches a ChildHideAnimatorListener, built from this runnable, to that
 * animator.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.animation.ObjectAnimator;
import android.view.View;

class ChildHideRunnable implements Runnable {
    final View child;
    final YuTangPopupWindow popupWindow;

    ChildHideRunnable(YuTangPopupWindow popupWindow, View child) {
        this.popupWindow = popupWindow;
        this.child = child;
    }

    @Override
    public void run() {
        child.setVisibility(View.VISIBLE);
        ObjectAnimator imageAniOut = ObjectAnimator.ofFloat(child, "translationY", 0f, 600f);
        imageAniOut.setDuration(300);
        imageAniOut.start();
        imageAniOut.addListener(new ChildHideAnimatorListener(this));
    }
}
