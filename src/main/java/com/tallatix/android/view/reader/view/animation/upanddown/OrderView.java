package com.tallatix.android.view.reader.view.animation.upanddown;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The order page row of a paid chapter (layout book_updown_order_view).
 */
public class OrderView extends BaseView {

    public OrderView(Context context) {
        super(context);
    }

    public OrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
