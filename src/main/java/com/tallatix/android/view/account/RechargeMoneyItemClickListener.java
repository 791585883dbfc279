/*
 * Starts a recharge for the tapped amount, using the payment method in the activity's payType. It
 * logs an analytics event for that method and calls the matching payBy method with the row's
 * money. A payType other than 6001, 3011 or 6004 ignores the tap.
 */
package com.tallatix.android.view.account;

import android.view.View;
import android.widget.AdapterView;

import com.tallatix.android.component.behavior.AnalyticsEvents;

class RechargeMoneyItemClickListener implements AdapterView.OnItemClickListener {

	final RechargeMoneyActivity activity;

	RechargeMoneyItemClickListener(RechargeMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The amount in each branch comes from the adapter row at the tapped position.
		switch (activity.payType) {
		// 支付宝
		case 6001:
			AnalyticsEvents
					.reportEvent("Personalcenter_recharge_alipay_recharge");
			activity.payByAlipay(activity.adapter.getRechargeItem(position).getMoney());
			break;
		// QQ
		case 3011:
			AnalyticsEvents
					.reportEvent("Personalcenter_recharge_qq_recharge");
			activity.payByQq(activity.adapter.getRechargeItem(position).getMoney());
			break;
		// 微信
		case 6004:
			AnalyticsEvents
					.reportEvent("Personalcenter_recharge_weixin_recharge");
			activity.payByWechat(activity.adapter.getRechargeItem(position).getMoney());
			break;
		}
	}
}
