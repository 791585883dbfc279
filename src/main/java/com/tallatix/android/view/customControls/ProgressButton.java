package com.tallatix.android.view.customControls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Button with a progress fill behind its text (weekly task progress, font download). setState
 * marks whether the item is in use: an in-use button is shown disabled.
 */
public class ProgressButton extends TextView {

    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        progressPaint.setColor(Color.argb(0x66, 0xff, 0x8a, 0x00));
    }

    /** progress in percent, 0 to 100. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setProgressText(String text) {
        setText(text);
    }

    public void setState(boolean inUse, String text) {
        setEnabled(!inUse);
        setText(text);
    }

    /** True while the item is in use (set through setState). */
    public boolean isChecked() {
        return !isEnabled();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (progress > 0) {
            canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), progressPaint);
        }
        super.onDraw(canvas);
    }
}
