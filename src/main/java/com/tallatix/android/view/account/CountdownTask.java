package com.tallatix.android.view.account;

import java.util.TimerTask;

/**
 * Each tick decrements countdownSeconds and leaves UI work to BoundPhoneHandler: 1001 while
 * seconds remain, 1002 when the countdown reaches 0.
 */
class CountdownTask extends TimerTask {
    final BoundPhoneActivity activity;

    CountdownTask(BoundPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.countdownSeconds--;
        if (this.activity.countdownSeconds > 0) {
            this.activity.handler.sendEmptyMessage(1001);
        } else {
            this.activity.handler.sendEmptyMessage(1002);
        }
    }
}
