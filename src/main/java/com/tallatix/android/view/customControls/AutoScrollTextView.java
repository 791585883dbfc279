/*
 * Replaces TextView's drawing with an endless marquee once startScroll is called: each frame draws
 * the text 1.5px further left and asks for another frame. init must run first, after the text is
 * set, because it records the text, its width and the baseline. Text set later is not drawn until
 * init runs again.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Notice line that scrolls its text from right to left without end (book info notice, book-end
 * operation text). init measures the text against the screen width; startScroll starts moving.
 */
public class AutoScrollTextView extends TextView {

    private static final float STEP = 1.5f;

    private float textWidth;
    private float viewWidth;
    private float step;
    private float textY;
    private boolean scrolling;
    private String text = "";

    public AutoScrollTextView(Context context) {
        super(context);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(WindowManager windowManager) {
        Paint paint = getPaint();
        text = getText().toString();
        textWidth = paint.measureText(text);
        viewWidth = getWidth();
        // Before layout getWidth() is 0, so the screen width is used instead.
        if (viewWidth == 0 && windowManager != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            viewWidth = metrics.widthPixels;
        }
        step = textWidth;
        textY = getTextSize() + getPaddingTop();
    }

    public void startScroll() {
        scrolling = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!scrolling) {
            super.onDraw(canvas);
            return;
        }
        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        // step starts at textWidth, so x starts at viewWidth with the text just past the right
        // edge. The reset below fires once x < -textWidth, when the text is fully off the left.
        // For a 300px view and 100px text, x runs from 300 down to about -100, then jumps back to
        // 300.
        canvas.drawText(text, viewWidth + textWidth - step, textY, paint);
        step += STEP;
        if (step > viewWidth + textWidth * 2) {
            step = textWidth;
        }
        invalidate();
    }
}
