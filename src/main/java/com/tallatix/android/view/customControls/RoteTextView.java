package com.tallatix.android.view.customControls;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Corner badge text (bulk-buy grid's discount tag): the text is drawn turned 45 degrees around
 * the view's centre.
 */
public class RoteTextView extends TextView {

    private static final float DEGREES = 45f;

    public RoteTextView(Context context) {
        super(context);
    }

    public RoteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(DEGREES, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
