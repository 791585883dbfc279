package com.tallatix.android.view.reader.view;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Hides the given layout as GONE, so it takes no space, then closes the reader menu through the
 * controller.
 */
class HideLayoutClickListener implements View.OnClickListener {
    final ReadMenuController readerView;
    final RelativeLayout layout;

    HideLayoutClickListener(ReadMenuController readerView, RelativeLayout layout) {
        this.readerView = readerView;
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        this.layout.setVisibility(View.GONE);
        this.readerView.dismissMenu(true);
    }
}
