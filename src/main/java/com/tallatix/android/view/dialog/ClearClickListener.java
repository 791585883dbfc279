/*
 * Click handler for an EditTextDialog's clear icon: it empties the field, focuses it and puts the
 * cursor at position 0, and the field's ClearIconWatcher then hides the icon.
 */
package com.tallatix.android.view.dialog;

import android.view.View;

class ClearClickListener implements View.OnClickListener {

    final EditTextDialog dialog;

    ClearClickListener(EditTextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.editText.setText("");
        dialog.editText.requestFocus(); //设置获取焦点
        dialog.editText.setSelection(0);//设置光标位置
    }
}
