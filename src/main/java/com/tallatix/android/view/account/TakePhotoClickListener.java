/*
 * Dismisses the bottom dialog and then sends the take-photo choice through CameraPermissionHelper,
 * which opens the camera only once the CAMERA permission is granted.
 */
package com.tallatix.android.view.account;

import android.view.View;

import com.tallatix.android.view.dialog.BottomDialog;

class TakePhotoClickListener implements View.OnClickListener
{
    final UserProfileActivity activity;
    final BottomDialog dialog;

    TakePhotoClickListener(UserProfileActivity activity, BottomDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
        CameraPermissionHelper.checkCameraPermission(activity);
    }
}
