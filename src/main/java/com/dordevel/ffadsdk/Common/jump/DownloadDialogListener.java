/*
 * Dialog button handler that resumes a download deferred by the Wi-Fi warning. It carries the
 * downloader, context, ad and click listener captured when the dialog was shown.
 */
package com.dordevel.ffadsdk.Common.jump;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.dordevel.ffadsdk.Common.data.AdClickInfo;
import com.dordevel.ffadsdk.R;

class DownloadDialogListener implements DialogInterface.OnClickListener {
    final AppDownloader owner;
    final Context context;
    final AdClickInfo adData;
    final View.OnClickListener listener;

    DownloadDialogListener(AppDownloader owner, Context context, AdClickInfo adData, View.OnClickListener listener) {
        this.owner = owner;
        this.context = context;
        this.adData = adData;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only a which value equal to dialog_ok starts the download and then notifies the
        // listener; any other button does nothing.
        if (which == R.id.dialog_ok) {
            owner.downloadApk(context, adData);
            if (listener != null) {
                listener.onClick(null);
            }
        }
    }
}
