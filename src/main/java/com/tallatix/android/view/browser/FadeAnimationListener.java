package com.tallatix.android.view.browser;

import android.view.View;
import android.view.animation.Animation;

/**
 * A browser's progress bar fades out once a page has loaded and is hidden when the fade ends.
 */
class FadeAnimationListener implements Animation.AnimationListener {
	final View progressBar;

	FadeAnimationListener(View progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
