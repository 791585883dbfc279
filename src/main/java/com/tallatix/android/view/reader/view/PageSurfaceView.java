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
		super(context);
		holder = getHolder();
		// Registers for surface callbacks so that surfaceCreated can draw the current page as soon
		// as a surface exists.
		holder.addCallback(this);
		// setRenderMode only works once setRenderer has created the GL thread, so this order must
		// stay.
		setRenderer(this);
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	@Override
	 public void onPause() {
		// Pausing abandons any flip in progress, so the busy flag is cleared before the surface
		// goes away.
		if (rendering) {
			rendering = false;
		}
		super.onPause();
	}

	@Override
	public void updateLayout() {
		flipAnimation = null;
		// Flip modes: 0 is overlap, 1 is simulation and 3 is scroll. Any other value, including 2,
		// falls back to overlap.
		switch (activity.getSettings().getFlipPageModel()) {
		case 0:
			flipAnimation = new OverlapFlipAnimation((int) activity.getLayoutConfig().width, (int) activity.getLayoutConfig().height,  activity.getSettings().getBgColor());
			break;
		case 1:
			flipAnimation = new SimulationFlipAnimation((int) activity.getLayoutConfig().width, (int) activity.getLayoutConfig().height);
			break;
		case 3:
			flipAnimation = new ScrollFlipAnimation((int) activity.getLayoutConfig().width, (int) activity.getLayoutConfig().height);
			break;
		default:
			flipAnimation = new OverlapFlipAnimation((int) activity.getLayoutConfig().width, (int) activity.getLayoutConfig().height, activity.getSettings()
					.getBgColor());
		}
		// Each new animation gets its own listener. A replaced animation is simply dropped.
		flipAnimation.setFlipListener(new PageSurfaceListener(this));
	}

	@Override
	public void notifyPageChange(boolean async){
		Canvas canvas = null;
		try {
			// lockCanvas returns null while no surface is available. Then nothing is drawn, but
			// the menu is still restored.
			canvas = holder.lockCanvas();
			if (canvas != null) {
				drawBackground(canvas);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Unlocking in finally means a failed draw never leaves the surface locked.
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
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
			// With an animation, the three page bitmaps are drawn. Without one, the base bitmap is
			// drawn at the origin. With neither, the canvas is left untouched.
			if (flipAnimation != null) {
				flipAnimation.draw(canvas, prevPageBitmap, currentPageBitmap, nextPageBitmap);
			} else if (baseBitmap != null) {
				canvas.drawBitmap(baseBitmap, 0, 0, null);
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
		super.onSizeChanged(w, h, oldw, oldh);
		// Menu and selection popup are closed on every size change, before any redraw.
		activity.getMenuPanel().hide(true, false);
		onMenuHidden();
		restoreMenu();
		dismissSelectPopup();
		// Only this branch creates new page bitmaps and reapplies layout settings. The other
		// branch only resizes the animation and re-renders the pages.
		if (w != activity.getLayoutConfig().width && h != activity.getLayoutConfig().height) {
			activity.getLayoutConfig().width = w;
			activity.getLayoutConfig().height = h;
			if (!skipNextDraw) {
				if (flipAnimation != null && !activity.loading) {
					createPageBitmaps();
					activity.getLayoutConfig().applySettings(activity.getSettings());
					flipAnimation.setSize(w, h);
					try {
						updatePages(true);
					} catch (Exception exp) {
						exp.printStackTrace();
					}
				}
			}
		}else{
			if (!skipNextDraw) {
				if (flipAnimation != null && !activity.loading) {
					flipAnimation.setSize(w, h);
					try {
						updatePages(true);
					} catch (Exception exp) {
						exp.printStackTrace();
					}
				}
			}	
		}
		// skipNextDraw suppresses the rebuild for one size change only.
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
		// A new surface shows the current page straight away instead of waiting for a flip.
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
