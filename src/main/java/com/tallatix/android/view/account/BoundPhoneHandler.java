/*
 * Updates BoundPhoneActivity's send-code button from posted messages: 1001 shows the current
 * countdownSeconds, and 1002 stops the countdown and restores the button.
 */
package com.tallatix.android.view.account;

import android.os.Handler;
import android.os.Message;

/**
 * 绑定手机页面UI句柄类
 */
class BoundPhoneHandler extends Handler
{

	final BoundPhoneActivity activity;

	BoundPhoneHandler(BoundPhoneActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1001:
			activity.sendCodeButton.setText("重新获取(" + activity.countdownSeconds + ")");
			break;
		case 1002:
			// The timer is nulled after cancel, so a later null check can tell that no countdown
			// is running.
			if (activity.countdownTimer != null)
			{
				activity.countdownTimer.cancel();
				activity.countdownTimer = null;
			}
			activity.countdownSeconds = 60;
			activity.sendCodeButton.setEnabled(true);
			activity.sendCodeButton.setText("获取验证码");
			activity.sendCodeButton.invalidate();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
