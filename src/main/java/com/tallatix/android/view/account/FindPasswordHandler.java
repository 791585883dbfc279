/*
 * Main-thread handler for the recovery countdown, fed by FindPasswordCountdownTask. Message 1001
 * shows the remaining seconds on the get-code button. Message 1002 stops the timer, resets the
 * count and restores the button.
 */
package com.tallatix.android.view.account;

import android.os.Handler;
import android.os.Message;

class FindPasswordHandler extends Handler {
    final FindPasswordActivity activity;

    FindPasswordHandler(FindPasswordActivity findPasswordActivity) {
        this.activity = findPasswordActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1001:
                // For example, a countdown of 42 shows 重新获取(42).
                this.activity.getCodeButton.setText("重新获取(" + this.activity.countdown + ")");
                break;
            case 1002:
                // Clearing timer after cancelling lets a new Timer be started later. The null
                // check keeps a repeated 1002 from failing.
                if (this.activity.timer != null) {
                    this.activity.timer.cancel();
                    this.activity.timer = null;
                }
                // The count is reset to 60 so the next countdown starts full.
                this.activity.countdown = 60;
                this.activity.getCodeButton.setEnabled(true);
                this.activity.getCodeButton.setText("获取验证码");
                this.activity.getCodeButton.invalidate();
                break;
        }
        super.handleMessage(message);
    }
}
