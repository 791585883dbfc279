/*
 * Makes one child of the popup visible and slides it up over 300 ms to its laid-out position,
 * starting 600 pixels below it. The popup window posts one of these per child, with a delay for
 * each.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.animation.ObjectAnimator;
import android.view.View;

class ChildShowRunnable implements Runnable {
    final View child;
    final YuTangPopupWindow popupWindow;

    ChildShowRunnable(YuTangPopupWindow popupWindow, View child) {
        this.popupWindow = popupWindow;
        this.child = child;
    }

    @Override
    public void run() {
        child.setVisibility(View.VISIBLE);
        ObjectAnimator imageAniIn = ObjectAnimator.ofFloat(child, "translationY", 600f, 0f);
        imageAniIn.setDuration(300);
        imageAniIn.start();
    }
}
