/*
 * Click handler that opens the phone-binding screen from the given activity with a slide-in
 * animation, then closes the text dialog it was built with.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tallatix.android.view.account.BoundPhoneActivity;
import com.tallatix.android.view.dialog.TextDialog;
import com.tallatix.mitaoread.R;

final class BindPhoneListener implements View.OnClickListener {
    final Activity activity;
    final TextDialog dialog;

    BindPhoneListener(Activity activity, TextDialog textDialog) {
        this.activity = activity;
        dialog = textDialog;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, BoundPhoneActivity.class);
        activity.startActivity(intent);
        // Takes effect only right after startActivity; the exit animation id of 0 means the
        // current screen leaves without any animation.
        activity.overridePendingTransition(R.anim.anim_popup_down_enter, 0);
        dialog.cancel();
    }
}
