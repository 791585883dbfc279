/*
 * Click handler for a dialog button on the YuTang screen: a click dismisses the dialog it was
 * built with and takes no other action.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.view.View;

import com.tallatix.android.view.dialog.BaseDialog;

class YuTangDismissListener implements View.OnClickListener {

    private final YuTangActivity activity;

    private final BaseDialog dialog;

    YuTangDismissListener(YuTangActivity activity, BaseDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
