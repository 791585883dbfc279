package com.tallatix.android.view.reader.view.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

/**
 * A page-turn animation driven by the page view's touches. The finger drags the page; on release
 * the page runs to the turned position (a tap, or a drag towards the turn) or back (a drag the
 * other way), then the listener hears onPageSwap, onAnimStop and onAnimEnd. Canvas animations
 * draw in draw(), GL ones in render(); the view draws again while isAnimating() is true.
 */
public abstract class PageAnimator {
	private static final long DURATION = 350;

	protected int width;
	protected int height;
	protected Bitmap currentBitmap;
	protected Bitmap prevBitmap;
	protected Bitmap nextBitmap;
	protected FlipListener listener;
	/** true: towards the next page; false: towards the previous one. */
	protected boolean forward = true;
	protected float downX;
	protected float downY;
	protected float touchX;
	protected float touchY;
	/** A drag or a run is under way, so the frame shows a moving page. */
	protected boolean active = false;

	private boolean running = false;
	private boolean turning = false;
	private boolean finishPending = false;
	private long startTime;
	private float fromX;
	private float fromY;
	private float toX;
	private float toY;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public PageAnimator(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * A null bitmap keeps the one held for that slot.
	 */
	public void setBitmaps(Bitmap current, Bitmap prev, Bitmap next) {
		if (current != null) {
			currentBitmap = current;
		}
		if (prev != null) {
			prevBitmap = prev;
		}
		if (next != null) {
			nextBitmap = next;
		}
	}

	public void setFlipListener(FlipListener listener) {
		this.listener = listener;
	}

	public void setDirection(boolean forward) {
		this.forward = forward;
	}

	public void onTouchDown(float x, float y) {
		if (running) {
			settle();
		}
		downX = x;
		downY = y;
		touchX = x;
		touchY = y;
		active = false;
	}

	public void onTouchMove(float x, float y) {
		touchX = x;
		touchY = y;
		active = true;
	}

	public void onTouchUp(float x, float y) {
		touchX = x;
		touchY = y;
		float dx = x - downX;
		// A tap turns the page; a drag turns it unless it ends moving the other way.
		turning = Math.abs(dx) < 10 || (forward ? dx < 0 : dx > 0);
		fromX = touchX;
		fromY = touchY;
		toX = turning ? turnedX() : restingX();
		toY = targetY();
		startTime = SystemClock.uptimeMillis();
		running = true;
		active = true;
	}

	/**
	 * Stops a run at once, leaving the page where it was.
	 */
	public void abortAnimation() {
		if (running || active) {
			running = false;
			active = false;
			finishPending = false;
			if (listener != null) {
				listener.onAnimStop();
			}
		}
	}

	public boolean isAnimating() {
		return running;
	}

	public void release() {
		running = false;
		active = false;
	}

	/**
	 * Draws the frame onto a canvas; the held bitmaps come first, the given ones stand in for
	 * slots not yet set.
	 */
	public void draw(Canvas canvas, Bitmap prev, Bitmap current, Bitmap next) {
		boolean done = step();
		paint(canvas, prevBitmap != null ? prevBitmap : prev, currentBitmap != null ? currentBitmap : current,
				nextBitmap != null ? nextBitmap : next);
		if (done) {
			postFinish();
		}
	}

	public void render(GL10 gl) {
	}

	/**
	 * Draws the present state: the still page, or the page on its way.
	 */
	protected abstract void paint(Canvas canvas, Bitmap prev, Bitmap current, Bitmap next);

	/**
	 * x the finger point reaches when the page has turned.
	 */
	protected abstract float turnedX();

	/**
	 * x the finger point returns to when the page falls back.
	 */
	protected abstract float restingX();

	protected float targetY() {
		return touchY;
	}

	/**
	 * Moves a running page along and reports whether it has arrived (the caller then calls
	 * finishRun on its own thread).
	 */
	protected boolean step() {
		if (!running) {
			return false;
		}
		float t = (SystemClock.uptimeMillis() - startTime) / (float) DURATION;
		if (t >= 1f) {
			t = 1f;
		}
		// Decelerating: fast at the start, slow at the end.
		float f = 1f - (1f - t) * (1f - t);
		touchX = fromX + (toX - fromX) * f;
		touchY = fromY + (toY - fromY) * f;
		if (t >= 1f) {
			running = false;
			finishPending = true;
			return true;
		}
		return false;
	}

	/**
	 * Canvas animations call this from draw(): the listener runs on the main thread afterwards,
	 * outside the draw.
	 */
	protected void postFinish() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				finishRun();
			}
		});
	}

	/**
	 * Ends a run: when the page turned, the held bitmaps move one slot (the listener hands in
	 * the new neighbour), then the listener is told.
	 */
	protected void finishRun() {
		if (!finishPending) {
			return;
		}
		finishPending = false;
		active = false;
		if (turning) {
			if (forward) {
				Bitmap b = prevBitmap;
				prevBitmap = currentBitmap;
				currentBitmap = nextBitmap;
				nextBitmap = b;
			} else {
				Bitmap b = nextBitmap;
				nextBitmap = currentBitmap;
				currentBitmap = prevBitmap;
				prevBitmap = b;
			}
		}
		if (listener != null) {
			listener.onPageSwap(turning);
			listener.onAnimStop();
			listener.onAnimEnd();
		}
	}

	private void settle() {
		touchX = toX;
		touchY = toY;
		running = false;
		finishPending = true;
		finishRun();
	}
}
