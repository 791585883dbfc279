/*
 * Answers the recharge prompt shown after a failed font purchase. Button type 3 opens
 * RechargeMainActivity, and other button types do nothing.
 */
package com.tallatix.android.view.reader.view.fontdialog;

import android.content.Intent;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.RechargeMainActivity;
import com.tallatix.android.view.dialog.FontSettingPanel;

/**
 * 充值重定向监听器
 */
class RechargeRedirectListener implements FontSettingPanel.ActionListener {

	final FontPurchaseCallback purchaseCallback;

	RechargeRedirectListener(FontPurchaseCallback purchaseCallback) {
		this.purchaseCallback = purchaseCallback;
	}


	@Override
	public void onAction(int buttonType) {
		// The dialog's context must be a BaseActivity, because it is cast to one before the
		// activity is started.
		if (buttonType == 3) {
			String rechargeUrl = AppUtils2.getServerAddress() + "/android/recharge_type/";
			((BaseActivity) purchaseCallback.itemClickListener.dialog.context).startActivity(new Intent(
					purchaseCallback.itemClickListener.dialog.context, RechargeMainActivity.class));
		}
	}
}
