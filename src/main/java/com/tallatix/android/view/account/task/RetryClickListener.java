/*
 * Handles taps on DailyFragment's failure view. When connected it reruns loadData; otherwise it
 * only shows a network toast, and the failure view stays visible.
 */
package com.tallatix.android.view.account.task;

import android.view.View;

import com.tallatix.android.common.util.AppUtils2;

class RetryClickListener implements View.OnClickListener {
    final DailyFragment fragment;

    RetryClickListener(DailyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils2.getNetworkInfo().isConnectToNetwork()) {
            fragment.loadData();
        } else {
            AppUtils2.showToast("网络异常，请检查网络！", false);
        }
    }
}
