/*
 * Click handler that reads a phone number from a text view, opens the system dialer with it and
 * then cancels the bottom dialog.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.tallatix.android.view.dialog.BottomDialog;

final class DialPhoneListener implements View.OnClickListener {
    final TextView phoneView;
    final Activity activity;
    final BottomDialog dialog;

    DialPhoneListener(TextView textView, Activity activity, BottomDialog bottomDialog) {
        phoneView = textView;
        this.activity = activity;
        dialog = bottomDialog;
    }

    @Override
    public void onClick(View view) {
        // Strips the label prefix so only the number stays: the text "客服电话 12345" becomes the URI
        // "tel:12345", and text without the prefix is used unchanged.
        Uri uri = Uri.parse("tel:" + phoneView.getText().toString().replace("客服电话 ", ""));
        // ACTION_DIAL only fills in the dialer, so no call is placed until the user presses call
        // there.
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        activity.startActivity(intent);
        dialog.cancel();
    }
}
