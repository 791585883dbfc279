/*
 * Click handler that dismisses the bottom dialog and then sends the user from the given activity
 * to the login screen.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.dialog.BottomDialog;

final class LoginListener implements View.OnClickListener {
    final BottomDialog dialog;
    final Activity activity;

    LoginListener(BottomDialog bottomDialog, Activity activity) {
        dialog = bottomDialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The dialog closes before the login screen starts, so it is gone when the user comes
        // back.
        dialog.dismiss();
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }
}
