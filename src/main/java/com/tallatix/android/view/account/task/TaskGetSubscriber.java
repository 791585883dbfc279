/*
 * Handles the response to a task claim. On success it sets the task to status 2, rebinds the
 * holder's button, starts the row collapse with isMonthCardTask as removeOnly, and posts two
 * refresh events. On failure it restores the button and picks a message or the login screen by
 * error code. Completion clears the task's progress flag as well.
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

class TaskGetSubscriber extends ApiObserver<TaskGet> {
    final TaskButtonClickListener listener;

    TaskGetSubscriber(TaskButtonClickListener listener, Context context) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onSuccess(TaskGet data) {
        listener.task.setProgress(false);
        listener.task.setTaskStatus(2);
        // Position 0 and a null view are passed here because status 2 creates no listener that
        // would use them.
        listener.holder.bindButton(listener.task, 0, null);
        // Month-card tasks are dropped from the list; other tasks are moved to its end and shown
        // as completed.
        listener.holder.fragment.removeTaskAt(listener.position, listener.view, listener.task.isMonthCardTask());
        org.greenrobot.eventbus.EventBus.getDefault().post("event_update_refresh_pensoncenter");
        org.greenrobot.eventbus.EventBus.getDefault().post("event_refresh_book_info_data");
    }

    @Override
    public void onFailure(Throwable t, String msg, int code, TaskGet obj) {
        super.onFailure(t, msg, code, obj);
        // The button is restored before the code-specific message, so the user can tap again.
        listener.holder.progressBar.setVisibility(View.GONE);
        listener.holder.goButton.setVisibility(View.VISIBLE);
        listener.task.setProgress(false);

        // Code 103 shows a centred toast, 203 opens LoginTipActivity, and any other code shows the
        // error_reload string.
        switch (code) {
            case 103:
                AppUtils2.showCenterToast("领取失败，请稍后重试！", false);
                break;
            case 203:
                Intent intent = new Intent(listener.holder.fragment.activity,
                        LoginTipActivity.class);
                listener.holder.fragment.activity.startActivity(intent);
                break;
            default:
                AppUtils2.showToast(listener.holder.fragment.getString(R.string.error_reload), false);
                break;
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        // Clears the progress flag after either outcome, so a later rebind shows the button rather
        // than the progress bar.
        listener.task.setProgress(false);
    }

}
