package com.tallatix.android.view.bookstore;

import android.view.View;
import android.view.animation.Animation;

/**
 * Counterpart of RankingAnimationListener: topRoot is already visible while the bar slides in,
 * and belowView comes back once the animation ends.
 */
class EnterAnimationListener implements Animation.AnimationListener {
    final RankingListActivity activity;

    EnterAnimationListener(RankingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.belowView.setVisibility(View.VISIBLE);
    }
}
