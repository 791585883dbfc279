/*
 * Handles the server answer to a reward claim started by RewardClickListener, writing straight
 * into that listener's fields and views. Results that reopen the claim (no usable answer, code
 * 203) clear the claiming flag and restore the button. Other codes leave the flag set and either
 * switch the dialog to its done view or dismiss it and show the reward dialog.
 */
package com.tallatix.android.common.util;

import android.content.Intent;
import android.view.View;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.TaskGet;
import com.tallatix.android.view.account.LoginTipActivity;

import org.greenrobot.eventbus.EventBus;

class RewardCallback implements CallBackInterface {
    final RewardClickListener clickListener;

    RewardCallback(RewardClickListener rewardClickListener) {
        clickListener = rewardClickListener;
    }

    @Override
    public Object callBack(Object obj) {
        // Null or any type other than TaskGet is treated as a network failure and goes to the else
        // branch.
        if (obj != null && obj instanceof TaskGet) {
            TaskGet taskGet = (TaskGet) obj;
            switch (taskGet.getCode()) {
                // Resets the button and progress bar so the user can claim again after signing in
                // on the login tip screen.
                case 203:
                    clickListener.claiming = false;
                    clickListener.button.setText("领取任务奖励");
                    clickListener.progressBar.setVisibility(View.GONE);
                    Intent intent = new Intent(clickListener.activity, LoginTipActivity.class);
                    clickListener.activity.startActivity(intent);
                    break;
                // Shows the done view with the already-claimed message; claiming stays true, so
                // further taps on the button do nothing.
                case 105:
                    clickListener.normalView.setVisibility(View.GONE);
                    clickListener.doneView.setVisibility(View.VISIBLE);
                    clickListener.messageView.setText("您已经领取过了，不要贪心哦！");
                    break;
                case 100:
                    // Without data the claim falls to the same done-view message as unknown codes;
                    // the break in each branch stops any fall-through.
                    if (taskGet.getData() != null) {
                        // Two string events go out on the default EventBus before the dialog
                        // closes.
                        EventBus.getDefault().post("event_book_order_reload");
                        EventBus.getDefault().post("event_update_refresh_pensoncenter");
                        clickListener.dialog.dismiss();
                        TaskGet.Data data = taskGet.getData();
                        String gradeText = clickListener.rewardName;
                        // The title wraps the reward name in quotes, so a rewardName of "X" gives
                        // "恭喜获得“X”奖励"; amounts come from the response data.
                        AppDialogHelper.showTaskRewardDialog(clickListener.activity, data.getTadou(), data.getScore(), data.getGrowth(), "恭喜获得“" + gradeText + "”奖励");
                        break;
                    } else {
                        clickListener.normalView.setVisibility(View.GONE);
                        clickListener.doneView.setVisibility(View.VISIBLE);
                        clickListener.messageView.setText("别着急，您的奖励可在“我的任务”页面中随时领取");
                        break;
                    }
                default:
                    clickListener.normalView.setVisibility(View.GONE);
                    clickListener.doneView.setVisibility(View.VISIBLE);
                    clickListener.messageView.setText("别着急，您的奖励可在“我的任务”页面中随时领取");
                    break;
            }
        } else {
            // Same reset as code 203, followed by a centered network-error toast so the user can
            // retry.
            clickListener.claiming = false;
            clickListener.button.setText("领取任务奖励");
            clickListener.progressBar.setVisibility(View.GONE);
            AppUtils2.showCenterToast("网络异常，请连接网络后重试", false);
        }
        return null;
    }
}
