/*
 * Keeps a day/night flag and, in night mode, paints a translucent black rectangle across the whole
 * view after its children. toggle and setDayMode change the flag and ask for a redraw; release
 * drops the paint, after which no layer is drawn.
 */
package com.tallatix.android.view.customControls.daynight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Draws a translucent dark layer over its children while in night mode. It never takes touches,
 * so the page beneath stays usable.
 */
public class DayNightRelativeLayout extends RelativeLayout implements DayNightView {

    /**
     * Alpha 0x80 is 128 of 255, so the black covers about half of what lies beneath.
     */
    private static final int NIGHT_COLOR = Color.argb(0x80, 0, 0, 0);

    private DayNightPaint paint;
    private boolean dayMode = true;

    public DayNightRelativeLayout(Context context) {
        this(context, null);
    }

    public DayNightRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setClickable(false);
        setFocusable(false);
        paint = new DayNightPaint(this, Paint.ANTI_ALIAS_FLAG);
        paint.setColor(NIGHT_COLOR);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after super so the layer lies on top of the children. The null check covers draws
        // after release.
        if (!dayMode && paint != null) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
    }

    @Override
    public void toggle() {
        setDayMode(!dayMode);
    }

    @Override
    public void setDayMode(boolean isDayMode) {
        dayMode = isDayMode;
        invalidate();
    }

    @Override
    public void release() {
        paint = null;
    }
}
