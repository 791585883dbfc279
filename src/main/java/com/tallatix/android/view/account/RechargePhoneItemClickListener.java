/*
 * Item click handler for the list backed by nativeAdapter. It reads the clicked item and reports
 * an analytics event for types 3011, 6001 and 6004. It then opens RechargeMoneyActivity with the
 * item's type as the recharge_type extra.
 */
package com.tallatix.android.view.account;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.json.RechargeMainInfo;

class RechargePhoneItemClickListener implements AdapterView.OnItemClickListener {
    final RechargeMainActivity activity;

    RechargePhoneItemClickListener(RechargeMainActivity rechargeMainActivity) {
        this.activity = rechargeMainActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        RechargeMainInfo rechargeMainInfo = this.activity.nativeAdapter.getRechargeItem(i);
        // Types with no case send no event but still open RechargeMoneyActivity.
        switch (rechargeMainInfo.getType()) {
            case 3011:
                AnalyticsEvents.reportEvent("Personalcenter_recharge_qq");
                break;
            case 6001:
                AnalyticsEvents.reportEvent("Personalcenter_recharge_alipay");
                break;
            case 6004:
                AnalyticsEvents.reportEvent("Personalcenter_recharge_weixin");
                break;
        }
        Intent intent = new Intent(this.activity, RechargeMoneyActivity.class);
        // The raw type number is passed on unchanged, so the next screen branches on the same
        // values.
        intent.putExtra("recharge_type", rechargeMainInfo.getType());
        this.activity.startActivity(intent);
    }
}
