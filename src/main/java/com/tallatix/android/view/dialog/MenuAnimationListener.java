/*
 * When the menu animation starts, schedules message 1 on the dialog's handler after 500 ms; repeat
 * and end events do nothing.
 */
package com.tallatix.android.view.dialog;

import android.view.animation.Animation;

class MenuAnimationListener implements Animation.AnimationListener {

	final ReaderMenuDialog dialog;
	
	MenuAnimationListener(ReaderMenuDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		dialog.handler.sendEmptyMessageDelayed(1, 500);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationEnd(Animation animation) {}
	
}
