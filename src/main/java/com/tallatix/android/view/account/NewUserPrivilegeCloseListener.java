/*
 * Click handler that closes the new-user privilege result screen by finishing its activity.
 * Nothing is stored or posted.
 */
package com.tallatix.android.view.account;

import android.view.View;

class NewUserPrivilegeCloseListener implements View.OnClickListener {
    final NewUserPrivilegeResultActivity activity;

    NewUserPrivilegeCloseListener(NewUserPrivilegeResultActivity newUserPrivilegeResultActivity) {
        this.activity = newUserPrivilegeResultActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
