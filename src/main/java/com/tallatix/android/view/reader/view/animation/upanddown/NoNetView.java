package com.tallatix.android.view.reader.view.animation.upanddown;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The row shown for a chapter that could not be loaded, with its retry button (layout
 * book_updown_nonet_view).
 */
public class NoNetView extends BaseView {

    public NoNetView(Context context) {
        super(context);
    }

    public NoNetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
