/*
 * Click handler that reads the cached user info object from the cache path. It opens the
 * phone-binding screen when that object exists and reports a login, and the registration screen
 * otherwise. It reaches the hosting Activity through the task view holder's fragment.
 */
package com.tallatix.android.view.account.task;

import android.content.Intent;
import android.view.View;

import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.model.json.UserInfoModel;
import com.tallatix.android.symbol.AppConstants;
import com.tallatix.android.view.account.BoundPhoneActivity;
import com.tallatix.android.view.account.RegisterActivity;

class BindPhoneClickListener implements View.OnClickListener {
    final TaskFragment.TaskViewHolder owner;

    BindPhoneClickListener(TaskFragment.TaskViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // A null result from the cache read is treated the same as a logged-out user.
        UserInfoModel userInfoModel = FileUtil.readObject(AppConstants.CACHE_PATH, "user_info_tag", UserInfoModel.class);
        if (userInfoModel != null && userInfoModel.isLogin()) {
            owner.fragment.activity.startActivity(new Intent(owner.fragment.activity, BoundPhoneActivity.class));
        } else {
            owner.fragment.activity.startActivity(new Intent(owner.fragment.activity, RegisterActivity.class));
        }
    }

}
