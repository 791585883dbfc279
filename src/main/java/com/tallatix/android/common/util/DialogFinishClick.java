/*
 * Click handler that cancels the dialog and then finishes the host activity, so one tap both
 * closes the prompt and leaves the screen.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.view.View;

import com.tallatix.android.view.dialog.TextDialog;

final class DialogFinishClick implements View.OnClickListener {
    final Activity activity;
    final TextDialog dialog;

    DialogFinishClick(TextDialog textDialog, Activity activity) {
        this.dialog = textDialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
        this.activity.finish();
    }
}
