/*
 * Handles the reply to a reward claim started by WeeklyTaskClickListener, and reads the task, row
 * holder, position and row view from that listener. Success marks the task finished (status 2),
 * redraws its row, animates it to the end of the list and posts two refresh events on EventBus.
 * Failure restores the claim button and reacts to the error code.
 */
package com.tallatix.android.view.account.task;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.json.TaskGet;
import com.tallatix.android.network.ApiObserver;
import com.tallatix.android.view.account.LoginTipActivity;
import com.tallatix.mitaoread.R;

import org.greenrobot.eventbus.EventBus;

class TaskReceiveCallback extends ApiObserver<TaskGet> {

    final WeeklyTaskClickListener clickListener;

    TaskReceiveCallback(WeeklyTaskClickListener taskClickListener, Context context) {
        super(context);
        this.clickListener = taskClickListener;
    }

    @Override
    protected void onSuccess(TaskGet taskGet) {
        this.clickListener.task.setProgress(false);
        this.clickListener.task.setTaskStatus(2);
        // Status 2 gives setupAction no click listener, so the position 0 and the null view passed
        // here are not used.
        this.clickListener.holder.setupAction(this.clickListener.task, 0, null);
        this.clickListener.holder.fragment.moveTaskToEnd(this.clickListener.position, this.clickListener.view);
        EventBus.getDefault().post("event_update_refresh_pensoncenter");
        EventBus.getDefault().post("event_refresh_book_info_data");
    }

    @Override
    public void onFailure(Throwable e, String errorMsg, int errorCode, TaskGet data) {
        super.onFailure(e, errorMsg, errorCode, data);
        this.clickListener.holder.progressBar.setVisibility(View.GONE);
        this.clickListener.holder.goButton.setVisibility(View.VISIBLE);
        this.clickListener.task.setProgress(false);
        Intent intent;
        // Code 103 shows a retry-later toast and 203 opens LoginTipActivity. Any other code shows
        // the error_reload string.
        switch (errorCode) {
            case 103:
                AppUtils2.showCenterToast("领取失败，请稍后重试！", false);
                return;
            case 203:
                intent = new Intent(this.clickListener.holder.fragment.activity, LoginTipActivity.class);
                this.clickListener.holder.fragment.activity.startActivity(intent);
                return;
            default:
                AppUtils2.showToast(clickListener.holder.fragment.getString(R.string.error_reload), false);
                return;
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        // The in-progress flag is also cleared on completion, so a later rebind of the row does
        // not show the spinner.
        this.clickListener.task.setProgress(false);
    }
}
