/*
 * A click listener whose onClick is empty; it holds the menu controller but never uses it.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

class EmptyGuideClickListener implements View.OnClickListener {
    final ReadMenuController readerView;

    EmptyGuideClickListener(ReadMenuController readerView) {
        this.readerView = readerView;
    }

    @Override
    public void onClick(View v) {
    }
}
