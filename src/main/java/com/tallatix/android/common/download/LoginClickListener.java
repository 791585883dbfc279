/*
 * Handles the dialog's login button by closing the dialog and opening LoginActivity from the
 * stored activity; the helper reference is only stored.
 */
package com.tallatix.android.common.download;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tallatix.android.view.dialog.TextDialog;
import com.tallatix.android.view.account.LoginActivity;

class LoginClickListener implements View.OnClickListener {

    final LoginPromptHelper owner;

    final TextDialog dialog;

    final Activity activity;

    LoginClickListener(final LoginPromptHelper owner, final TextDialog dialog, final Activity activity) {
        this.owner = owner;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog is cancelled first, and LoginActivity is then started on top of the given
        // activity.
        this.dialog.cancel();
        Intent intent = new Intent(this.activity, LoginActivity.class);
        this.activity.startActivity(intent);
    }
}
