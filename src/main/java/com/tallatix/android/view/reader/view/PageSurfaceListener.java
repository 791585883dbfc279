/*
 * Passes flip callbacks to a PageSurfaceView: a swap is posted as a PageSwapTask to the main
 * looper, animation end redraws, and stop does nothing.
 */
package com.tallatix.android.view.reader.view;

import android.os.Handler;

import com.tallatix.android.view.reader.view.animation.FlipListener;

/**
 * 翻页动画执行过程中动作回调.
 */
class PageSurfaceListener implements FlipListener {

	final PageSurfaceView owner;

	PageSurfaceListener(PageSurfaceView view) {
		this.owner = view;
	}

	@Override
	public void onPageSwap(boolean forward) {
		Handler handler = new Handler(owner.activity.getMainLooper());
		handler.post(new PageSwapTask(this, forward));
	}

	@Override
	public void onAnimStop() {
	}

	@Override
	public void onAnimEnd() {
		owner.notifyPageChange(false);
	}
}
