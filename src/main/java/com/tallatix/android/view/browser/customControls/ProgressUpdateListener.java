package com.tallatix.android.view.browser.customControls;

import android.animation.ValueAnimator;

/**
 * Moves the bar ahead of the page's real progress: the animator's 0..150 is eased onto 0..80,
 * the part the bar only ever moves forward through. 0 is skipped, as setProgress(0) restarts the
 * animation.
 */
class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final TDBrowserProgressBar bar;

    ProgressUpdateListener(TDBrowserProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int progress = (Integer) animation.getAnimatedValue() * 80 / 150;
        if (progress > 0) {
            bar.setProgress(progress);
        }
    }
}
