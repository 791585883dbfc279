package com.tallatix.android.view.browser;

import android.view.View;
import android.view.animation.Animation;

/**
 * The progress bar fades out once a page has loaded and is hidden when the fade ends.
 */
class FadeAnimationListener implements Animation.AnimationListener {
	final GameBrowserActivity activity;

	FadeAnimationListener(GameBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
