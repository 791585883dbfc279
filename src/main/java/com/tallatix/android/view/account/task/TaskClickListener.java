package com.tallatix.android.view.account.task;

import android.view.View;

import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.view.account.TaskActivity;

class TaskClickListener implements View.OnClickListener {
    final TaskFragment.TaskViewHolder owner;

    TaskClickListener(TaskFragment.TaskViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The host activity must be a TaskActivity, or the cast throws.
        AppDialogHelper.showThirdLoginDialog((TaskActivity) owner.fragment.activity);
    }

}
