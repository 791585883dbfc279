/*
 * setProgress clamps the value and asks for a redraw, and onDraw reads it back. onDraw fits the
 * largest square that fits the view, then draws the pale ring, the progress arc over it and the
 * centred percentage text, all sharing one oval.
 */
package com.tallatix.android.view.reader.view.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A download progress ring: a pale full circle with the done part (0 to 100) drawn over it
 * clockwise from the top, and the percentage in the middle.
 */
public class TasksCompletedView extends View {
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int progress = 0;

	public TasksCompletedView(Context context) {
		this(context, null);
	}

	public TasksCompletedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Sizes are in dp: at density 3 both strokes are 6 px and the text is 27 px.
		float density = context.getResources().getDisplayMetrics().density;
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(2 * density);
		ringPaint.setColor(Color.parseColor("#E0E0E0"));
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(2 * density);
		progressPaint.setColor(Color.parseColor("#FF6F3D"));
		textPaint.setColor(Color.parseColor("#FF6F3D"));
		textPaint.setTextSize(9 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * Percent done, 0 to 100.
	 */
	public void setProgress(int progress) {
		// Out-of-range values are clamped: -5 becomes 0 and 150 becomes 100. postInvalidate may be
		// called off the main thread.
		this.progress = Math.max(0, Math.min(100, progress));
		postInvalidate();
	}

	public int getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = ringPaint.getStrokeWidth();
		float size = Math.min(getWidth(), getHeight());
		// The square is centred and inset by one stroke width. For a 100×60 view with a 6 px
		// stroke, size is 60, so the oval spans 26–74 by 6–54.
		float left = (getWidth() - size) / 2 + stroke;
		float top = (getHeight() - size) / 2 + stroke;
		oval.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
		canvas.drawArc(oval, 0, 360, false, ringPaint);
		// The arc starts at -90 degrees, the top. The 360f keeps the division in float, so
		// progress 25 sweeps 90 degrees.
		canvas.drawArc(oval, -90, 360f * progress / 100, false, progressPaint);
		// ascent is negative, so subtracting half of (ascent + descent) moves the baseline down
		// until the glyphs are centred on the oval.
		float textY = oval.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText(progress + "%", oval.centerX(), textY, textPaint);
	}
}
