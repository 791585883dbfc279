/*
 * Click handler that closes the dialog and then chooses a screen from the cached user record. It
 * reads the UserInfoModel stored under "user_info_tag" in the cache path. It opens registration
 * when there is no record or the user is not logged in, and opens the phone-binding screen
 * otherwise.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tallatix.android.model.json.UserInfoModel;
import com.tallatix.android.symbol.AppConstants;
import com.tallatix.android.view.account.BoundPhoneActivity;
import com.tallatix.android.view.account.RegisterActivity;
import com.tallatix.android.view.dialog.TextDialog;

final class BindOrRegisterClick implements View.OnClickListener {
    final Activity activity;
    final TextDialog dialog;

    BindOrRegisterClick(TextDialog textDialog, Activity activity) {
        this.dialog = textDialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
        UserInfoModel userInfoModel = FileUtil.readObject(AppConstants.CACHE_PATH, "user_info_tag", UserInfoModel.class);
        // A null record from the cache is handled the same way as a logged-out user.
        if (userInfoModel == null || !userInfoModel.isLogin()) {
            this.activity.startActivity(new Intent(this.activity, RegisterActivity.class));
        } else {
            this.activity.startActivity(new Intent(this.activity, BoundPhoneActivity.class));
        }
    }
}
