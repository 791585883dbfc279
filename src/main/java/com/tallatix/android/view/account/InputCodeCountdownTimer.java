/*
 * Countdown timer for resending a registration code. Each tick shows the seconds left on the
 * send-code button and keeps the button disabled. When it finishes, the button is enabled again
 * with its get-code label.
 */
package com.tallatix.android.view.account;

import android.os.CountDownTimer;

class InputCodeCountdownTimer extends CountDownTimer {
    final InputCodeActivity activity;

    InputCodeCountdownTimer(InputCodeActivity inputCodeActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = inputCodeActivity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // One is taken off the whole seconds. With 59,500 ms left, 59,500/1000 = 59, shown as
        // 58秒后再试.
        this.activity.sendCodeButton.setText((int) (millisUntilFinished / 1000L - 1L) + "秒后再试");
        this.activity.sendCodeButton.setEnabled(false);
    }

    @Override
    public void onFinish() {
        this.activity.countDownTimer.cancel();
        this.activity.sendCodeButton.setEnabled(true);
        this.activity.sendCodeButton.setText("获取验证码");
    }
}
