package com.tallatix.android.view.reader.view.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.os.Build;

/**
 * Page curl: the page is lifted at the corner nearest the finger (bottom or top right) and folded
 * along a curve, showing its pale back and the page beneath. Turning back, the previous page is
 * unrolled over the current one from the left.
 */
public class SimulationFlipAnimation extends PageAnimator {
	private final Path foldPath = new Path();
	private final Path underPath = new Path();
	private final Path backPath = new Path();
	private final Matrix matrix = new Matrix();
	private final float[] matrixValues = {0, 0, 0, 0, 0, 0, 0, 0, 1.0f};
	private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Paint veilPaint = new Paint();

	private float cornerX;
	private float cornerY;
	private final PointF a = new PointF();
	private final PointF b = new PointF();
	private final PointF c = new PointF();
	private final PointF d = new PointF();
	private final PointF e = new PointF();
	private final PointF h = new PointF();
	private final PointF i = new PointF();
	private final PointF j = new PointF();
	private final PointF k = new PointF();

	public SimulationFlipAnimation(int width, int height) {
		super(width, height);
		// The back of the page is drawn washed out.
		ColorMatrix cm = new ColorMatrix(new float[] {
				0.55f, 0, 0, 0, 80,
				0, 0.55f, 0, 0, 80,
				0, 0, 0.55f, 0, 80,
				0, 0, 0, 1, 0});
		backPaint.setColorFilter(new ColorMatrixColorFilter(cm));
		veilPaint.setColor(0x22000000);
	}

	@Override
	public void onTouchDown(float x, float y) {
		super.onTouchDown(x, y);
		cornerY = y < height / 2f ? 0 : height;
	}

	@Override
	protected float turnedX() {
		return forward ? -width : downX + width;
	}

	@Override
	protected float restingX() {
		return forward ? width : downX;
	}

	@Override
	protected void paint(Canvas canvas, Bitmap prev, Bitmap current, Bitmap next) {
		if (!active) {
			drawPage(canvas, current);
		} else if (forward) {
			drawCurl(canvas, current, next, touchX, touchY);
		} else {
			// The previous page lies curled off to the left and unrolls as the finger moves right.
			drawCurl(canvas, prev, current, -width + 2 * (touchX - downX), touchY);
		}
	}

	private void drawPage(Canvas canvas, Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			canvas.drawBitmap(bitmap, 0, 0, null);
		}
	}

	/**
	 * Draws top curled at the finger point (x, y) over under.
	 */
	private void drawCurl(Canvas canvas, Bitmap top, Bitmap under, float x, float y) {
		cornerX = width;
		if (x >= width - 1) {
			drawPage(canvas, top);
			return;
		}
		if (x <= -width + 1 && !forward) {
			drawPage(canvas, under);
			return;
		}
		if (Math.abs(y - cornerY) < 1) {
			y = cornerY == 0 ? 1 : cornerY - 1;
		}
		a.set(x, y);
		computePoints();
		// Keeps the fold from passing the left edge: the finger point is pulled back.
		if (a.x > 0 && a.x < width && (c.x < 0 || c.x > width)) {
			if (c.x < 0) {
				c.x = width - c.x;
			}
			float f1 = Math.abs(cornerX - a.x);
			float f2 = width * f1 / c.x;
			a.x = Math.abs(cornerX - f2);
			float f3 = Math.abs(cornerX - a.x) * Math.abs(cornerY - a.y) / f1;
			a.y = Math.abs(cornerY - f3);
			if (Math.abs(a.y - cornerY) < 1) {
				a.y = cornerY == 0 ? 1 : cornerY - 1;
			}
			computePoints();
		}

		foldPath.reset();
		foldPath.moveTo(c.x, c.y);
		foldPath.quadTo(e.x, e.y, b.x, b.y);
		foldPath.lineTo(a.x, a.y);
		foldPath.lineTo(k.x, k.y);
		foldPath.quadTo(h.x, h.y, j.x, j.y);
		foldPath.lineTo(cornerX, cornerY);
		foldPath.close();

		// The turning page, outside the fold.
		canvas.save();
		if (Build.VERSION.SDK_INT >= 26) {
			canvas.clipOutPath(foldPath);
		} else {
			canvas.clipPath(foldPath, Region.Op.DIFFERENCE);
		}
		drawPage(canvas, top);
		canvas.restore();

		// The page beneath, where the fold has lifted the page away.
		underPath.reset();
		underPath.moveTo(d.x, d.y);
		underPath.lineTo(i.x, i.y);
		underPath.lineTo(j.x, j.y);
		underPath.lineTo(cornerX, cornerY);
		underPath.lineTo(c.x, c.y);
		underPath.close();
		canvas.save();
		canvas.clipPath(foldPath);
		canvas.clipPath(underPath);
		drawPage(canvas, under);
		canvas.drawPath(underPath, veilPaint);
		canvas.restore();

		// The back of the turning page: its mirror image across the fold line.
		backPath.reset();
		backPath.moveTo(i.x, i.y);
		backPath.lineTo(d.x, d.y);
		backPath.lineTo(b.x, b.y);
		backPath.lineTo(a.x, a.y);
		backPath.lineTo(k.x, k.y);
		backPath.close();
		canvas.save();
		canvas.clipPath(foldPath);
		canvas.clipPath(backPath);
		if (top != null && !top.isRecycled()) {
			float dis = (float) Math.hypot(cornerX - e.x, h.y - cornerY);
			float f8 = (cornerX - e.x) / dis;
			float f9 = (h.y - cornerY) / dis;
			matrixValues[0] = 1 - 2 * f9 * f9;
			matrixValues[1] = 2 * f8 * f9;
			matrixValues[3] = matrixValues[1];
			matrixValues[4] = 1 - 2 * f8 * f8;
			matrix.reset();
			matrix.setValues(matrixValues);
			matrix.preTranslate(-e.x, -e.y);
			matrix.postTranslate(e.x, e.y);
			canvas.drawBitmap(top, matrix, backPaint);
		}
		canvas.restore();
	}

	/**
	 * The fold's control points from the finger point a and the lifted corner.
	 */
	private void computePoints() {
		float gx = (a.x + cornerX) / 2;
		float gy = (a.y + cornerY) / 2;
		float dxCorner = cornerX - gx;
		if (dxCorner == 0) {
			dxCorner = 0.1f;
		}
		float dyCorner = cornerY - gy;
		if (dyCorner == 0) {
			dyCorner = 0.1f;
		}
		e.set(gx - dyCorner * dyCorner / dxCorner, cornerY);
		h.set(cornerX, gy - dxCorner * dxCorner / dyCorner);
		c.set(e.x - (cornerX - e.x) / 2, cornerY);
		j.set(cornerX, h.y - (cornerY - h.y) / 2);
		intersect(a, e, c, j, b);
		intersect(a, h, c, j, k);
		d.set((c.x + 2 * e.x + b.x) / 4, (2 * e.y + c.y + b.y) / 4);
		i.set((j.x + 2 * h.x + k.x) / 4, (2 * h.y + j.y + k.y) / 4);
	}

	/**
	 * Where line p1-p2 crosses line p3-p4.
	 */
	private static void intersect(PointF p1, PointF p2, PointF p3, PointF p4, PointF out) {
		float dx1 = p2.x - p1.x;
		float dx2 = p4.x - p3.x;
		float a1 = dx1 == 0 ? 1e6f : (p2.y - p1.y) / dx1;
		float b1 = p1.y - a1 * p1.x;
		float a2 = dx2 == 0 ? 1e6f : (p4.y - p3.y) / dx2;
		float b2 = p3.y - a2 * p3.x;
		float x = a1 == a2 ? p1.x : (b2 - b1) / (a1 - a2);
		out.set(x, a1 * x + b1);
	}
}
