/*
 * Shows the insufficient-balance confirm dialog on the UI thread with cancel and recharge buttons;
 * the answer goes to RechargeConfirmCallback.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.common.util.AppDialogHelper;

class RechargeDialogRunnable implements Runnable {
	final PopBrowserJsBridge bridge; 
	RechargeDialogRunnable(PopBrowserJsBridge popBrowserJsBridge) {
		this.bridge = popBrowserJsBridge;
	}

	@Override public void run() {
		AppDialogHelper.showExitConfirmDialog(bridge.activity, "很抱歉!您的余额不足,请先充值",
				"取消", "立即充值", new RechargeConfirmCallback(RechargeDialogRunnable.this));
	}
}
