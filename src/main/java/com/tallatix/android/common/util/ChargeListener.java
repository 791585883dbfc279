/*
 * Click handler for the charge prompt: it records an analytics event, opens the recharge screen
 * from the given activity and then dismisses the bottom dialog.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.view.account.RechargeMainActivity;
import com.tallatix.android.view.dialog.BottomDialog;

final class ChargeListener implements View.OnClickListener {
    final Activity activity;
    final BottomDialog dialog;

    ChargeListener(Activity activity, BottomDialog bottomDialog) {
        this.activity = activity;
        dialog = bottomDialog;
    }

    @Override
    public void onClick(View view) {
        // Logged first, so the tap is counted even if starting the recharge screen throws.
        AnalyticsEvents.reportEvent("Signin-buqian_ChargeDialog_Charge");
        activity.startActivity(new Intent(activity, RechargeMainActivity.class));
        dialog.dismiss();
    }
}
