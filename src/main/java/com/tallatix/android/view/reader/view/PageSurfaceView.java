/*
 * Draws reader pages onto the SurfaceHolder's canvas; its GL renderer callbacks are empty.
 * updateLayout picks a canvas flip animation from the flip-page setting and attaches a
 * PageSurfaceListener. notifyPageChange locks the canvas and lets the animator draw the previous,
 * current and next bitmaps, or the background bitmap without an animator. While the animation runs
 * it re-posts itself each display frame. onSizeChanged updates the renderer's page size and
 * re-lays pages unless skipNextDraw or loading blocks it.
 */
package com.tallatix.android.view.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import com.tallatix.android.view.reader.view.animation.OverlapFlipAnimation;
import com.tallatix.android.view.reader.view.animation.ScrollFlipAnimation;
import com.tallatix.android.view.reader.view.animation.SimulationFlipAnimation;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The Class PageSurfaceView.
 */
public class PageSurfaceView extends BasePageView implements GLSurfaceView.Renderer, SurfaceHolder.Callback {
    
	/** The holder. */
	private SurfaceHolder holder;

	/**
	 * 构造函数.
	 * 
	 * @param context
	 *            the context
	 */
	public PageSurfaceView(Context context) {
		// Registers for surface callbacks so surfaceCreated can draw the first frame.
		super(context);
		holder = getHolder();
		holder.addCallback(this);
		setRenderer(this);
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	@Override
	 public void onPause() {
		if (isFlipping) {
			isFlipping = false;
		}
		super.onPause();
	}

	@Override
	public void updateLayout() {
		// The old animator is dropped without release and no bitmaps are set on the new one;
		// drawBackground passes the view's own bitmap fields on every draw.
		pageAnimator = null;
		// Flip modes as the settings store them: 0 is simulation, 1 is horizontal (overlap) and 3
		// is the plain flip (scroll). Any other value, including 2, falls back to overlap.
		switch (activity.getSettings().getFlipPageModel()) {
		case 1:
			pageAnimator = new OverlapFlipAnimation((int) activity.getBookRenderer().screenWidth, (int) activity.getBookRenderer().viewHeight,  activity.getSettings().getBgColor());
			break;
		case 0:
			pageAnimator = new SimulationFlipAnimation((int) activity.getBookRenderer().screenWidth, (int) activity.getBookRenderer().viewHeight);
			break;
		case 3:
			pageAnimator = new ScrollFlipAnimation((int) activity.getBookRenderer().screenWidth, (int) activity.getBookRenderer().viewHeight);
			break;
		default:
			pageAnimator = new OverlapFlipAnimation((int) activity.getBookRenderer().screenWidth, (int) activity.getBookRenderer().viewHeight, activity.getSettings()
					.getBgColor());
		}
		pageAnimator.setFlipListener(new PageSurfaceListener(this));
	}

	@Override
	public void notifyPageChange(boolean async){
		Canvas canvas = null;
		try {
			// lockCanvas can return null when no surface is ready; the canvas is posted in finally
			// so it is unlocked even if drawing throws.
			canvas = holder.lockCanvas();
			if (canvas != null) {
				drawBackground(canvas);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
		// A running flip draws its next frame on the next display frame.
		if (pageAnimator != null && pageAnimator.isAnimating()) {
			postOnAnimation(() -> notifyPageChange(false));
		}
		// Runs after every draw, including each animation frame.
		restoreMenu();
	}

	/**
	 * 画背景.
	 * 
	 * @param canvas
	 *            the canvas
	 */
	private void drawBackground(Canvas canvas) {
		try {
			if (pageAnimator != null) {
				pageAnimator.draw(canvas, prevBitmap, currentBitmap, nextBitmap);
			} else if (backgroundBitmap != null) {
				canvas.drawBitmap(backgroundBitmap, 0, 0, null);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/* (non-Javadoc)
	 * @see android.view.View#onSizeChanged(int, int, int, int)
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The menu and selection close on every size change. A differing stored size is updated
		// and the background and settings rebuilt before refreshing; an equal size only resizes
		// the animator and refreshes. Both paths need an animator and no loading.
		super.onSizeChanged(w, h, oldw, oldh);
		activity.getReaderMenu().dismissMenu(true, false);
		onMenuDismiss();
		restoreMenu();
		dismissSelectView();
		if (w != activity.getBookRenderer().screenWidth || h != activity.getBookRenderer().viewHeight) {
			activity.getBookRenderer().screenWidth = w;
			activity.getBookRenderer().viewHeight = h;
			if (!skipNextDraw) {
				if (pageAnimator != null && !activity.loading) {
					createBackground();
					activity.getBookRenderer().applySettings(activity.getSettings());
					pageAnimator.setSize(w, h);
					try {
						refreshPages(true);
					} catch (Exception exp) {
						exp.printStackTrace();
					}
				}
			}
		}else{
			if (!skipNextDraw) {
				if (pageAnimator != null && !activity.loading) {
					pageAnimator.setSize(w, h);
					try {
						refreshPages(true);
					} catch (Exception exp) {
						exp.printStackTrace();
					}
				}
			}	
		}
		// skipNextDraw suppresses one redraw only.
		skipNextDraw = false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder, int, int, int)
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.SurfaceHolder.Callback#surfaceCreated(android.view.SurfaceHolder)
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Draws the current state as soon as a surface exists.
		notifyPageChange(false);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.SurfaceHolder.Callback#surfaceDestroyed(android.view.SurfaceHolder)
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	/* (non-Javadoc)
	 * @see android.opengl.GLSurfaceView.Renderer#onDrawFrame(javax.microedition.khronos.opengles.GL10)
	 */
	@Override
	public void onDrawFrame(GL10 gl) {
	}
	@Override
	public synchronized void onSurfaceChanged(GL10 gl, int width, int height) {

	}
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		
	}		
}
