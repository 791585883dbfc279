/*
 * Opens the feedback screen only when the session's username has non-whitespace characters.
 * Otherwise it shows a confirm dialog saying the user is not logged in, with cancel and
 * go-to-login buttons.
 */
package com.tallatix.android.view.account.task;

import android.content.Intent;
import android.view.View;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.view.account.FeedBackTXActivity;

class FeedbackClickListener implements View.OnClickListener {
    final TaskFragment.TaskViewHolder owner;

    FeedbackClickListener(TaskFragment.TaskViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.fragment.activity, FeedBackTXActivity.class);
        String username = ApplicationData.instance.getSessionHelper().getUserInfo().getUsername();
        // A null, empty or whitespace-only username counts as logged out.
        if (username != null && username.trim().length() > 0) {
            owner.fragment.activity.startActivity(intent);
        } else {
            AppDialogHelper.showConfirmDialog(owner.fragment.activity, "您还没有登录哦~", "取消", "去登录");
        }
    }
}
