/*
 * Click handler that starts the login screen from the given activity.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.dialog.TextDialog;

final class LoginRedirectClick implements View.OnClickListener {
    final Activity activity;
    final TextDialog dialog;

    LoginRedirectClick(Activity activity, TextDialog textDialog) {
        this.activity = activity;
        this.dialog = textDialog;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
        // The dialog is cancelled only after the login activity is started, which is the reverse
        // of the cancel-then-navigate order used by the other navigation handlers here.
        this.dialog.cancel();
    }
}
