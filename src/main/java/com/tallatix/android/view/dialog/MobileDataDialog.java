package com.tallatix.android.view.dialog;

import android.content.Context;

/**
 * Asks before a download runs over mobile data; the caller sets the message and the
 * continue / cancel buttons.
 */
public class MobileDataDialog extends TextDialog {

    public MobileDataDialog(Context context) {
        super(context);
        setCancelable(true);
    }
}
