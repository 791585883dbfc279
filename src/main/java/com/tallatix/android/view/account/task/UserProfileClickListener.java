/*
 * Click handler that reads the cached user info object. It opens the profile screen when that
 * object exists and reports a login, and the login screen otherwise. It uses the same cache lookup
 * as the phone-binding listener and reaches the Activity through the task view holder's fragment.
 */
package com.tallatix.android.view.account.task;

import android.content.Intent;
import android.view.View;

import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.model.json.UserInfoModel;
import com.tallatix.android.symbol.AppConstants;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.account.UserProfileActivity;

class UserProfileClickListener implements View.OnClickListener {
    final TaskFragment.TaskViewHolder owner;

    UserProfileClickListener(TaskFragment.TaskViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // A null result from the cache read is treated the same as a logged-out user.
        UserInfoModel userInfoModel = FileUtil.readObject(AppConstants.CACHE_PATH, "user_info_tag", UserInfoModel.class);
        if (userInfoModel != null && userInfoModel.isLogin()) {
            Intent intent = new Intent(owner.fragment.activity, UserProfileActivity.class);
            owner.fragment.activity.startActivity(intent);
        } else {
            owner.fragment.activity.startActivity(new Intent(owner.fragment.activity, LoginActivity.class));
        }
    }

}
