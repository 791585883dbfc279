/*
 * Click handler for the welcome-bag reward button that records the same event name in two places,
 * cancels its dialog and opens the task screen.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.component.behavior.BehaviorLogger;
import com.tallatix.android.view.account.TaskActivity;
import com.tallatix.android.view.dialog.BaseDialog;
import com.umeng.analytics.MobclickAgent;

final class WelcomeBagRewardListener implements View.OnClickListener {
    final BaseDialog dialog;
    final Activity activity;

    WelcomeBagRewardListener(BaseDialog baseDialog, Activity activity) {
        dialog = baseDialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The event is sent to Umeng with the application context and to BehaviorLogger, so both
        // sources count each tap.
        MobclickAgent.onEvent(ApplicationData.instance, "WelcomeBag_GetRewards");
        BehaviorLogger.INSTANCE.log("WelcomeBag_GetRewards", false);
        // Cancelled before navigation, so any cancel listener on the dialog runs before the task
        // screen starts.
        dialog.cancel();
        Intent intent = new Intent(activity, TaskActivity.class);
        activity.startActivity(intent);
    }
}
