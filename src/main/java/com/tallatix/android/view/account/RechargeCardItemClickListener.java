/*
 * Item click handler for the list backed by webAdapter. It reads the clicked item and reports an
 * analytics event for types 101, 102 and 2031. It then opens the item's URL, passed through
 * toAbsoluteUrl, in the activity's pop-up browser.
 */
package com.tallatix.android.view.account;

import android.view.View;
import android.widget.AdapterView;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.json.RechargeMainInfo;

class RechargeCardItemClickListener implements AdapterView.OnItemClickListener {
    final RechargeMainActivity activity;

    RechargeCardItemClickListener(RechargeMainActivity rechargeMainActivity) {
        this.activity = rechargeMainActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        RechargeMainInfo rechargeMainInfo = this.activity.webAdapter.getRechargeItem(i);
        // Only the analytics event depends on the type. Types with no case skip it but still open
        // the browser below.
        switch (rechargeMainInfo.getType()) {
            case 101:
                AnalyticsEvents.reportEvent("Personalcenter_recharge_prepaidphonecard");
                break;
            case 102:
                AnalyticsEvents.reportEvent("Personalcenter_recharge_gamecard");
                break;
            case 2031:
                AnalyticsEvents.reportEvent("Personalcenter_recharge_bankcard");
                break;
        }
        this.activity.openPopBrowser(AppUtils2.toAbsoluteUrl(rechargeMainInfo.getUrl()));
    }
}
