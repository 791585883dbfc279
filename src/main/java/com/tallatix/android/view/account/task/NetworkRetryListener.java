/*
 * Retry handler for the task list's load-failure view: it reloads only when the device reports a
 * network connection, otherwise it shows a network error toast.
 */
package com.tallatix.android.view.account.task;

import android.view.View;

import com.tallatix.android.common.util.AppUtils2;

class NetworkRetryListener implements View.OnClickListener {
   final TaskFragment fragment;

   NetworkRetryListener(TaskFragment fragment) {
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
