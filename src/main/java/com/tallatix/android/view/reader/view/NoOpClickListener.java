/*
 * A click listener whose click does nothing. It keeps a controller reference but never reads it.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

/**
 * 空操作点击监听器
 */
class NoOpClickListener implements View.OnClickListener {

    final ReadMenuController holder;

    NoOpClickListener(ReadMenuController holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

    }
}
