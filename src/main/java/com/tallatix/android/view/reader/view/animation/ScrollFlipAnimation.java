package com.tallatix.android.view.reader.view.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Plain sideways flip: the current page and its neighbour move together with the finger, with no
 * curl and no shadow.
 */
public class ScrollFlipAnimation extends OverlapFlipAnimation {

	public ScrollFlipAnimation(int width, int height) {
		super(width, height, 0xFFFFFFFF);
	}

	@Override
	protected void drawFrame(Canvas canvas, Bitmap prev, Bitmap cur, Bitmap next) {
		if (forward) {
			float dx = clamp(downX - touchX);
			drawPage(canvas, cur, -dx);
			drawPage(canvas, next, width - dx);
		} else {
			float dx = clamp(touchX - downX);
			drawPage(canvas, prev, dx - width);
			drawPage(canvas, cur, dx);
		}
	}
}
