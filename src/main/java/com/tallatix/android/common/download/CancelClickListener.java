/*
 * Cancels the TextDialog it was built with on any click; LoginPromptHelper attaches it as that
 * dialog's cancel button, and the helper reference is only stored.
 */
package com.tallatix.android.common.download;

import android.view.View;

import com.tallatix.android.view.dialog.TextDialog;

class CancelClickListener implements View.OnClickListener {

    final LoginPromptHelper owner;

    final TextDialog dialog;

    CancelClickListener(final LoginPromptHelper owner, final TextDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
    }
}
