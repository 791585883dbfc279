/*
 * Click handler for a dialog button on the search screen; a click dismisses the dialog supplied at
 * construction and does nothing else.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.view.View;

import com.tallatix.android.view.dialog.BaseDialog;

class YuTangSearchDismissListener implements View.OnClickListener {

    private final YuTangSearchActivity activity;

    private final BaseDialog dialog;

    YuTangSearchDismissListener(YuTangSearchActivity activity, BaseDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
