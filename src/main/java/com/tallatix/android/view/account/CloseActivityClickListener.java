/*
 * Dismisses the bottom dialog and then finishes the profile activity when the dialog's button is
 * tapped, so the dialog is not left attached while the activity closes.
 */
package com.tallatix.android.view.account;

import android.view.View;

import com.tallatix.android.view.dialog.BottomDialog;

class CloseActivityClickListener implements View.OnClickListener
{
    final UserProfileActivity activity;
    final BottomDialog dialog;

    CloseActivityClickListener(UserProfileActivity activity, BottomDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
        activity.finish();
    }
}
