/*
 * Handles the reward claim result for one task row. On success it marks the task claimed (status
 * 2), refreshes the button, starts the row's collapse removal and posts two refresh events through
 * EventBus. On failure it restores the button and responds by error code. The in-progress flag is
 * cleared in every path so later binds do not show a stale spinner.
 */
package com.tallatix.android.view.account.task;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.json.TaskGet;
import com.tallatix.android.network.ApiObserver;
import com.tallatix.android.view.account.LoginTipActivity;
import com.tallatix.mitaoread.R;

import org.greenrobot.eventbus.EventBus;

class TaskRewardSubscriber extends ApiObserver<TaskGet> {
   final TaskRewardClickListener clickListener;

   TaskRewardSubscriber(TaskRewardClickListener clickListener, Context context) {
      super(context);
      this.clickListener = clickListener;
   }

   @Override
   protected void onSuccess(TaskGet bean) {
      clickListener.task.setProgress(false);
      // Task 22 also blanks a stored string keyed by "check_in_gift" plus the current username.
      if(clickListener.task.getId() == 22){
         AppPreferences.setTaduTaskString("check_in_gift" + ApplicationData.instance.getSessionHelper().getUserInfo().getUsername(), "");
      }
      clickListener.task.setTaskStatus(2);
      // With status 2, updateButton hides the button and creates no listener, so the placeholder
      // position 0 and null view are never used.
      clickListener.holder.updateButton(clickListener.task, 0, null);
      // Uses the position and view captured at click time, so the collapse targets the row that
      // was tapped.
      clickListener.holder.fragment.removeTaskAt(clickListener.position, clickListener.view);
      // Two string events are posted so other screens can refresh their data.
      EventBus.getDefault().post("event_update_refresh_pensoncenter");
      EventBus.getDefault().post("event_refresh_book_info_data");
   }

   @Override
   public void onFailure(Throwable e, String bean, int code, TaskGet serverMsg) {
      super.onFailure(e, bean, code, serverMsg);
      // The spinner and button are restored before the error message so the user can tap again.
      clickListener.holder.progressBar.setVisibility(View.GONE);
      clickListener.holder.goButton.setVisibility(View.VISIBLE);
      clickListener.task.setProgress(false);
      // Code 103 shows a retry toast, 203 opens LoginTipActivity and any other code shows the
      // generic reload message.
      switch (code) {
         case 103:
            AppUtils2.showCenterToast("领取失败，请稍后重试！", false);
            break;
         case 203:
            Intent intent = new Intent(clickListener.holder.fragment.activity, LoginTipActivity.class);
            clickListener.holder.fragment.activity.startActivity(intent);
            break;
         default:
            AppUtils2.showToast(clickListener.holder.fragment.getString(R.string.error_reload), false);
            break;
      }
   }

   @Override
   public void onComplete() {
      super.onComplete();
      clickListener.task.setProgress(false);
   }
}
