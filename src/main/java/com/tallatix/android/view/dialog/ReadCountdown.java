/*
 * Countdown for the recommended-book dialog. It shows the whole seconds left, rounded up, and
 * confirms reading when it runs out.
 */
package com.tallatix.android.view.dialog;

import android.os.CountDownTimer;

class ReadCountdown extends CountDownTimer {
    final RecmdBooksDialog dialog;

    ReadCountdown(RecmdBooksDialog dialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.dialog = dialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division plus one rounds up: 4300 ms left shows 5, and 800 ms shows 1.
        dialog.timeView.setText((millisUntilFinished / 1000L) + 1L + "秒");
    }

    @Override
    public void onFinish() {
        // 对话框已关闭（已确认或已取消）时不再自动确认
        if (dialog.isShowing()) {
            dialog.confirmRead();
        }
    }
}
