/*
 * Draws the footer's battery icon and clock, and redraws whenever its receiver gets a battery
 * change or a minute tick. The receiver is registered on attach and unregistered on detach or
 * release(). The registered flag makes each of those steps happen once.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The scroll reader's footer clock and battery: a battery outline filled to the level, then the
 * time. It follows the battery and the minute ticks until release().
 */
public class TimeAndBatteryView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private final RectF rect = new RectF();
    /**
     * The level is a percentage and stays 100 until the first battery broadcast.
     */
    private int level = 100;
    private boolean registered = false;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int raw = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // The raw value is scaled to a percentage: raw 50 of scale 200 gives 25. A scale
                // of 0 or less keeps raw as it is.
                level = scale > 0 ? raw * 100 / scale : raw;
            }
            // Any action received, including a time tick, redraws the view, so the clock text
            // moves on each minute.
            invalidate();
        }
    };

    public TimeAndBatteryView(Context context) {
        this(context, null);
    }

    public TimeAndBatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF8A8A8A);
        paint.setTextSize(11 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag stops a second registration when the view is attached again while still
        // registered.
        if (!registered) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            filter.addAction(Intent.ACTION_TIME_TICK);
            getContext().registerReceiver(receiver, filter);
            registered = true;
        }
    }

    /**
     * Stops following the battery and the clock.
     */
    public void release() {
        if (registered) {
            // The flag is cleared before unregistering, so an unregister that throws is not tried
            // again.
            registered = false;
            try {
                getContext().unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching unregisters, so a later attach registers the receiver again.
        release();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float w = 20 * density;
        float h = 10 * density;
        // The battery body is 20 by 10 dp and centred vertically.
        float top = (getHeight() - h) / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        rect.set(0, top, w, top + h);
        canvas.drawRect(rect, paint);
        // The terminal nub is 2dp wide and covers the middle third of the right edge.
        canvas.drawRect(w, top + h / 3, w + 2 * density, top + 2 * h / 3, paint);
        paint.setStyle(Paint.Style.FILL);
        // The fill sits 2dp inside the body, and its width follows the level. At density 2 the
        // inner width is 32px, so level 50 fills 16px.
        rect.set(2 * density, top + 2 * density, 2 * density + (w - 4 * density) * level / 100f,
                top + h - 2 * density);
        canvas.drawRect(rect, paint);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The time starts 6dp right of the body. Subtracting half of ascent plus descent centres
        // the text vertically.
        canvas.drawText(timeFormat.format(new Date()), w + 6 * density,
                getHeight() / 2f - (fm.ascent + fm.descent) / 2, paint);
    }
}
