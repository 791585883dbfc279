/*
 * Dismisses the bottom dialog and opens the system image picker with request code 0, so the
 * profile activity's result handler can recognise the pick. If starting the intent throws, for
 * example because no app handles it, the exception is caught and a toast is shown instead.
 */
package com.tallatix.android.view.account;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.view.dialog.BottomDialog;

class PickImageClickListener implements View.OnClickListener
{
    final UserProfileActivity activity;
    final BottomDialog dialog;

    PickImageClickListener(UserProfileActivity activity, BottomDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
        try
        {
            Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            // Request code 0 is what the activity's onActivityResult must match to receive the
            // chosen image.
            activity.startActivityForResult(intent, 0);
        }
        catch (Exception e)
        {
            AppUtils2.showToast("\u5E94\u7528\u4E0D\u5B58\u5728\u6216\u5DF2\u88AB\u5378\u8F7D", false);
        }
    }
}
