package com.tallatix.android.view.bookstore.yutang;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides a popup child once it has slid out; when the last child is out the popup closes.
 */
class ChildHideAnimatorListener extends AnimatorListenerAdapter {
    final ChildHideRunnable runnable;

    ChildHideAnimatorListener(ChildHideRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        View child = runnable.child;
        child.setVisibility(View.INVISIBLE);
        child.setTranslationY(0f);
        YuTangPopupWindow popupWindow = runnable.popupWindow;
        if (popupWindow.imageBackground.indexOfChild(child) == popupWindow.imageBackground.getChildCount() - 1
                && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
