package com.tallatix.android.view.reader;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the guide's hand has moved onto the middle of the page, the tap waves start there.
 */
class HandAnimationListener extends AnimatorListenerAdapter {

    final ReadGuidePopup popup;

    HandAnimationListener(ReadGuidePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        popup.startWaveAnimation();
    }
}
