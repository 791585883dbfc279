/*
 * Handles taps on the button that bindButton attaches for task id 15 in status 1. It navigates
 * through ARouter to the check-in route with from = 0 and custom enter and exit animations, using
 * the fragment's activity.
 */
package com.tallatix.android.view.account.task;

import android.view.View;

import com.tallatix.mitaoread.R;

class CheckInClickListener implements View.OnClickListener {

    final DailyFragment.TaskViewHolder holder;

    CheckInClickListener(DailyFragment.TaskViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/activity/predilection_check_in")
                .withInt("from", 0)
                .withTransition(R.anim.anim_popup_down_enter,
                        R.anim.slide_out_left)
                .navigation(holder.fragment.activity);
    }
}
