/*
 * Counts down the loading screen's skip label in whole seconds and starts the next activity when
 * the time runs out.
 */
package com.tallatix.android.view;

import android.os.CountDownTimer;

class SkipCountDownTimer extends CountDownTimer {

	final LoadingActivity activity;
	
	SkipCountDownTimer(LoadingActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, so 2999 ms left shows 2 and the last second before finishing
		// shows 0.
		int timer = (int) (millisUntilFinished/1000);
		activity.skipText.setText("跳过  " + timer);
	}

	@Override
	public void onFinish() {
		activity.startNextActivity();
	}
	
}
