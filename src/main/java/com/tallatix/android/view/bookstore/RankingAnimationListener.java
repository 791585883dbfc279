/*
 * Hides RankingListActivity's belowView as soon as the animation starts and its topRoot once it
 * ends, so both stay gone afterwards; repeats change nothing.
 */
package com.tallatix.android.view.bookstore;

import android.view.View;
import android.view.animation.Animation;

class RankingAnimationListener implements Animation.AnimationListener {
    final RankingListActivity activity;

    RankingAnimationListener(RankingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.belowView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.topRoot.setVisibility(View.GONE);
    }
}
