/*
 * Retry handler for the weekly task list's failure view: when AppUtils2 reports a network
 * connection it reloads through WeeklyTaskFragment.loadData, otherwise it only shows a toast.
 */
package com.tallatix.android.view.account.task;

import android.view.View;

import com.tallatix.android.common.util.AppUtils2;

class NetworkRetryClickListener implements View.OnClickListener {

    final WeeklyTaskFragment fragment;

    NetworkRetryClickListener(WeeklyTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils2.getNetworkInfo().isConnectToNetwork()) {
            this.fragment.loadData();
        } else {
            AppUtils2.showToast("网络异常，请检查网络！", false);
        }
    }
}
