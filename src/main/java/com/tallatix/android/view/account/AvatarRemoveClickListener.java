/*
 * Handles a tap on the avatar-removal choice of a bottom dialog by asking the profile activity to
 * remove the avatar and then dismissing the dialog.
 */
package com.tallatix.android.view.account;

import android.view.View;

import com.tallatix.android.view.dialog.BottomDialog;

class AvatarRemoveClickListener implements View.OnClickListener
{

    final UserProfileActivity activity;
    final BottomDialog dialog;

    AvatarRemoveClickListener(UserProfileActivity activity, BottomDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        activity.removeAvatar();
        dialog.dismiss();
    }
}
