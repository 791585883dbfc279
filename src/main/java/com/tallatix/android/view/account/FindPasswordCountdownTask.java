/*
 * Timer task that lowers the activity's countdown by one on each run. It then sends 1001 to the
 * activity's handler to update the button, or 1002 once the count reaches zero or below.
 */
package com.tallatix.android.view.account;

import java.util.TimerTask;

class FindPasswordCountdownTask extends TimerTask {
    final FindPasswordActivity activity;

    FindPasswordCountdownTask(FindPasswordActivity findPasswordActivity) {
        this.activity = findPasswordActivity;
    }

    @Override
    public void run() {
        // This runs on the Timer's thread, so all button changes are left to the handler messages.
        this.activity.countdown--;
        if (this.activity.countdown > 0) {
            this.activity.handler.sendEmptyMessage(1001);
        } else {
            this.activity.handler.sendEmptyMessage(1002);
        }
    }
}
