/*
 * Closes the reader menu when its view is clicked, passing true to dismissMenu as the other menu
 * listeners do.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

/**
 * 关闭菜单点击监听器
 */
class DismissMenuClickListener implements View.OnClickListener {

    final ReadMenuController holder;

    DismissMenuClickListener(ReadMenuController holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.dismissMenu(true);
    }
}
