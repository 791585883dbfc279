/*
 * Click handler that claims a task reward from a dialog. A tap sets the claiming flag, shows
 * progress and posts a TaskGet for taskId through UserActions with a RewardCallback. That callback
 * reads and writes the package-private fields here to update the same views.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.json.TaskGet;
import com.tallatix.android.view.dialog.ThemedStatusBarDialog;

final class RewardClickListener implements View.OnClickListener {
    final String taskId;
    /**
     * True while a claim is in flight; only RewardCallback clears it, on code 203 or on a missing
     * response.
     */
    boolean claiming;
    final TextView button;
    final ProgressBar progressBar;
    final View normalView;
    final View doneView;
    final TextView messageView;
    final ThemedStatusBarDialog dialog;
    final Activity activity;
    final String rewardName;

    RewardClickListener(String taskId, TextView button, ProgressBar progressBar, View normalView, View doneView, TextView messageView, ThemedStatusBarDialog dialog, Activity activity, String rewardName) {
        this.taskId = taskId;
        this.button = button;
        this.progressBar = progressBar;
        this.normalView = normalView;
        this.doneView = doneView;
        this.messageView = messageView;
        this.dialog = dialog;
        this.activity = activity;
        this.rewardName = rewardName;
    }

    @Override
    public void onClick(View view) {
        if (!claiming) {
            // A taskId that is not a decimal integer makes Integer.valueOf throw before any state
            // changes; task 6 also logs a reading-reward event.
            switch (Integer.valueOf(taskId)) {
                case 6:
                    AnalyticsEvents.reportEvent("reader_Reading30M_GetRewards");
                    break;
            }
            // Set before the request so repeat taps during the request are ignored.
            claiming = true;
            button.setText("领取中...");
            progressBar.setVisibility(View.VISIBLE);
            TaskGet taskGet = new TaskGet();
            taskGet.setTaskid(taskId);
            UserActions userActions = new UserActions();
            RewardCallback rewardCallback = new RewardCallback(this);
            userActions.postBeen(rewardCallback, taskGet, activity, "正在领取", false, true, false, true, true);
        }
    }

}
