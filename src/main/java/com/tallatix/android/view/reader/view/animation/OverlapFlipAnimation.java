/*
 * Cover flip drawn on a canvas: paint clears to the background colour, then shows the still
 * current page or, during a drag or run, a moving frame. Going forward, the next page stays put
 * under the current one, which slides left with the drag; going back, the previous page slides in
 * over the current one. A shadow strip follows the moving edge.
 */
package com.tallatix.android.view.reader.view.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Cover flip: the upper page slides sideways over the page beneath and casts a shadow on it.
 * Turning forward the current page slides off to the left; turning back the previous page slides
 * in from the left.
 */
public class OverlapFlipAnimation extends PageAnimator {
	private int bgColor;
	private final Paint shadowPaint = new Paint();

	public OverlapFlipAnimation(int width, int height, int bgColor) {
		super(width, height);
		this.bgColor = bgColor;
	}

	@Override
	protected float turnedX() {
		// Going forward, toX = downX - width, so the drag reaches a full width; e.g. downX 300 and
		// width 1080 give -780.
		return forward ? downX - width : downX + width;
	}

	@Override
	protected float restingX() {
		return downX;
	}

	@Override
	protected void paint(Canvas canvas, Bitmap prev, Bitmap current, Bitmap next) {
		canvas.drawColor(bgColor);
		if (!active) {
			drawPage(canvas, current, 0);
		} else {
			drawFrame(canvas, prev, current, next);
		}
	}

	protected void drawFrame(Canvas canvas, Bitmap prev, Bitmap cur, Bitmap next) {
		if (forward) {
			float dx = clamp(downX - touchX);
			drawPage(canvas, next, 0);
			drawPage(canvas, cur, -dx);
			drawShadow(canvas, width - dx);
		} else {
			float dx = clamp(touchX - downX);
			drawPage(canvas, cur, 0);
			drawPage(canvas, prev, dx - width);
			drawShadow(canvas, dx);
		}
	}

	protected float clamp(float dx) {
		// Keeps the shift within 0..width, so a page never moves the wrong way or past the edge.
		return Math.max(0, Math.min(width, dx));
	}

	protected void drawPage(Canvas canvas, Bitmap bitmap, float left) {
		if (bitmap != null && !bitmap.isRecycled()) {
			canvas.drawBitmap(bitmap, left, 0, null);
		}
	}

	private void drawShadow(Canvas canvas, float edge) {
		// No shadow when the page lies fully on or fully off.
		if (edge <= 0 || edge >= width) {
			return;
		}
		// Shadow is at least 8 px wide; a width of 1080 gives 36.
		float shadowWidth = Math.max(8, width / 30f);
		shadowPaint.setShader(new LinearGradient(edge, 0, edge + shadowWidth, 0, 0x66000000, 0x00000000,
				Shader.TileMode.CLAMP));
		canvas.drawRect(edge, 0, edge + shadowWidth, height, shadowPaint);
	}
}
