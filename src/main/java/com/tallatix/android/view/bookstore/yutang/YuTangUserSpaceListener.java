/*
 * Dialog button on the main YuTang screen: it dismisses its dialog first, then opens
 * UserSpaceActivity from the activity.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.content.Intent;
import android.view.View;

import com.tallatix.android.view.account.UserSpaceActivity;
import com.tallatix.android.view.dialog.BaseDialog;

class YuTangUserSpaceListener implements View.OnClickListener {

    private final YuTangActivity activity;

    private final BaseDialog dialog;

    YuTangUserSpaceListener(YuTangActivity activity, BaseDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Only the intent's component comes from the application context; the start runs in the
        // activity's task.
        activity.startActivity(new Intent(activity.getApplicationContext(), UserSpaceActivity.class));
    }

}
