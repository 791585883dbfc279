/*
 * Handles the account sync started during upgrade migration. On success it asks the personal
 * center view to refresh. On failure it opens LoginActivity with a custom enter and exit
 * animation, but only if the saved login-state flag is true; with the flag false, a failure does
 * nothing.
 */
package com.tallatix.android.view.homepage.editor;

import android.content.Intent;

import com.tallatix.android.common.task.LoginCallback;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.mitaoread.R;

class LoginResultCallback implements LoginCallback {
    final HomePagePresenter presenter;

    LoginResultCallback(HomePagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(Object object) {
        boolean isSuccess = (Boolean) object;
        if (!isSuccess) {
            boolean isLoginState = AppPreferences.getAppFlagBoolean("isLoginState", false);
            if (isLoginState) {
                Intent intent = new Intent(presenter.activity, LoginActivity.class);
                presenter.activity.startActivity(intent);
                presenter.activity.overridePendingTransition(R.anim.anim_popup_down_enter, R.anim.slide_out_left);
            }
        } else {
            presenter.personalCenterView.requestRefresh();
        }
    }
}
