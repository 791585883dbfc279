/*
 * Renders the reader's pages with OpenGL ES 1.x, drawing only when a render is requested. Three
 * TextureHolders for the current, next and previous pages are given to the animator that
 * updateLayout picks from the flip-page setting, and GLPageListener feeds it new pages after each
 * swap. onSurfaceChanged sets the viewport and orthographic projection, deletes the holders'
 * textures and re-lays pages when the size changed, then sets renderPending so the next frame
 * requests one more. Pausing queues texture deletion on the GL thread through TextureReleaseTask.
 */
package com.tallatix.android.view.reader.view;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.view.reader.view.animation.GLOverlapFlipAnimation;
import com.tallatix.android.view.reader.view.animation.GLScrollFlipAnimation;
import com.tallatix.android.view.reader.view.animation.GLSimulationFlipAnimation;
import com.tallatix.android.view.reader.view.animation.TextureHolder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLPageView extends BasePageView implements GLSurfaceView.Renderer{

    /**
     * bufferSize is already 20 when the holders are built, since field initializers run right
     * after super().
     */
    public GLPageView(Context context) {
        super(context);
        setRenderer(this);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        texPrev = new TextureHolder(bufferSize);
        texNext = new TextureHolder(bufferSize);
        texCurrent = new TextureHolder(bufferSize);
    }

    @Override
    public void onPause() {
        // Any running flip is cleared, and texture deletion is queued to run on the GL thread,
        // where the stored gl handle belongs, before the surface pauses.
        if (isFlipping) {
            isFlipping = false;
        }
        queueEvent(new TextureReleaseTask(this));
        super.onPause();
    }

    /**
     * Returns the value last stored by formatWordCount, or -1 if that was never called.
     */
    public int canFlip() {
       return this.pageIndex;
    }

    public void formatWordCount(int pageIndex) {
        this.pageIndex = pageIndex;
    }



    @Override
    public void updateLayout() {
        // The old animator is released, and each holder gets the current background colour before
        // a new animator is built.
        if (pageAnimator != null) {
            pageAnimator.release();
        }
        texCurrent.setBackgroundColor(activity.getSettings().getBgColor());
        texNext.setBackgroundColor(activity.getSettings().getBgColor());
        texPrev.setBackgroundColor(activity.getSettings().getBgColor());
        pageAnimator = null;
        // Same mode mapping as the canvas view: 0 simulation, 1 overlap, 3 scroll, anything else
        // overlap.
        switch (activity.getSettings().getFlipPageModel()) {
            case 1:
                pageAnimator = new GLOverlapFlipAnimation((int) activity.getBookRenderer().screenWidth, (int) activity.getBookRenderer().viewHeight, texCurrent, texNext, texPrev);
                break;
            case 0:
                pageAnimator = new GLSimulationFlipAnimation((int) activity.getBookRenderer().screenWidth, (int) activity.getBookRenderer().viewHeight, texCurrent, texNext, texPrev);
                break;
            case 3:
                pageAnimator = new GLScrollFlipAnimation((int) activity.getBookRenderer().screenWidth, (int) activity.getBookRenderer().viewHeight, texCurrent, texNext, texPrev);
                break;
            default:
                pageAnimator = new GLOverlapFlipAnimation((int) activity.getBookRenderer().screenWidth, (int) activity.getBookRenderer().viewHeight, texCurrent, texNext, texPrev);
                break;
        }
        // A fresh animator starts with the background bitmap in all three slots.
        pageAnimator.setBitmaps(backgroundBitmap, backgroundBitmap, backgroundBitmap);
        pageAnimator.setFlipListener(new GLPageListener(this));
    }

    @Override
    public void notifyPageChange(boolean acync) {
        // true defers: the next onDrawFrame sees the flag and requests one follow-up frame; false
        // draws once and ends with restoreMenu.
        renderPending = acync;
        requestRender();
    }



    /*

	 * @see android.opengl.GLSurfaceView.Renderer#onDrawFrame(javax.microedition
	 * .khronos.opengles.GL10)
	 */
    @Override
    public synchronized void onDrawFrame(GL10 gl) {
        // Only NullPointerException and OutOfMemoryError are caught; other throwables escape to
        // the GL thread.
        try {
            int color = activity.getSettings().getBgColor();
            // ARGB channels are scaled to 0..1, e.g. a channel of 255 gives 1.0 and 128 about
            // 0.502.
            gl.glClearColor(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f,
                    Color.alpha(color) / 255f);
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
            gl.glLoadIdentity();
            if (pageAnimator != null) {
                pageAnimator.render(gl);
                // A running flip asks for its next frame.
                if (pageAnimator.isAnimating()) {
                    requestRender();
                }
            }
            activity.removeOverlay();
            // notifyPageChange(false) clears the flag, so a pending render yields exactly one
            // extra frame and restoreMenu runs on that one.
            if (renderPending) {
                renderPending = false;
                notifyPageChange(false);
            } else {
                restoreMenu();
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        } catch (OutOfMemoryError ome) {
            ome.printStackTrace();
        }
    }

    @Override
    public synchronized void onSurfaceChanged(GL10 gl, int width, int height) {
        // The width always comes from the app screen width, not the surface width; the height is
        // the surface height unless the renderer uses its default size.
        int w = AppUtils2.getAppScreenWidth();
        int h = height;
        if (activity.getBookRenderer().useDefaultSize) {
            // Example: screen 1920 minus notification 60 gives 1860; with the menu hidden and
            // status bar off, adding systemUiHeight 120 gives 1980, capped to a non-zero
            // virtualHeight of 1950.
            h = AppUtils2.getAppScreenHeight() - activity.getBookRenderer().notificationHeight;
            if (activity.getReaderMenu() != null && !activity.getReaderMenu().isMenuShowing() && !activity.getSettings().isStatebar()) {
                h += activity.getBookRenderer().systemUiHeight;
                if (activity.getBookRenderer().virtualHeight != 0 && h > activity.getBookRenderer().virtualHeight) {
                    h = activity.getBookRenderer().virtualHeight;
                }
            }
        }
        // Kept so TextureReleaseTask can delete textures later through this handle.
        this.gl = gl;
        gl.glViewport(0, 0, w, h);
        float ratio = (float) w / h;
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();

        // x spans ±ratio and y spans ±1, so for 1080×1920 the visible x range is about ±0.5625.
        GLU.gluOrtho2D(gl, -ratio, ratio, -1, 1);

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();

        // Dismissing the menu and selection touches views, so it is posted to the UI thread
        // instead of running on this GL thread.
        activity.runOnUiThread(new LayoutRefreshTask(this));
        try {
            // A count of 1 deletes only the first id of each holder's array.
            if (texCurrent != null && texCurrent.getTextureIds() != null) {
                gl.glDeleteTextures(1, texCurrent.getTextureIds(), 0);
            }
            if (texNext != null && texNext.getTextureIds() != null) {
                gl.glDeleteTextures(1, texNext.getTextureIds(), 0);
            }
            if (texPrev != null && texPrev.getTextureIds() != null) {
                gl.glDeleteTextures(1, texPrev.getTextureIds(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pages are re-laid when the background bitmap no longer matches w×h or the renderer's
        // stored size differs; the stored size is updated either way, but drawing is skipped while
        // loading or when skipNextDraw is set.
        boolean resetBitmap = backgroundBitmap != null && (w != backgroundBitmap.getWidth() || h != backgroundBitmap.getHeight());
        if (resetBitmap || ((w != activity.getBookRenderer().screenWidth || h!= activity.getBookRenderer().viewHeight))) {
            activity.getBookRenderer().screenWidth = w;
            activity.getBookRenderer().viewHeight = h;
            if (!skipNextDraw && !activity.loading) {
                createBackground();
                activity.getBookRenderer().applySettings(activity.getSettings(), h, true);
                try {
                    refreshPages(true);
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        }
        if (pageAnimator != null) {
            pageAnimator.setSize(w, h);
        }
        // skipNextDraw suppresses drawing for one surface change only.
        skipNextDraw = false;

        // Makes the next frame request one more frame through notifyPageChange.
        renderPending = true;
    }

    /*
	 * @see android.opengl.GLSurfaceView.Renderer#onSurfaceCreated(javax.microedition
	 * .khronos.opengles.GL10, javax.microedition.khronos.egl.EGLConfig)
	 */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glShadeModel(GL10.GL_SMOOTH);
        gl.glClearColor(0, 0, 0, 1);
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
        gl.glHint(GL10.GL_LINE_SMOOTH_HINT, GL10.GL_NICEST);
        gl.glHint(GL10.GL_POLYGON_SMOOTH_HINT, GL10.GL_NICEST);
        gl.glEnable(GL10.GL_LINE_SMOOTH);
        // With depth testing and culling off, draw order alone decides what covers what.
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glDisable(GL10.GL_CULL_FACE);
    }

    /**
     * Texture slots shared with the animator; onSurfaceChanged and TextureReleaseTask delete their
     * ids.
     */
    protected TextureHolder texPrev;

    protected TextureHolder texNext;

    protected TextureHolder texCurrent;

    /**
     * Read only when the holders are built in the constructor, so later changes do not reach them.
     */
    protected int bufferSize = 20;
    GL10 gl = null;
    private boolean renderPending = false;
    /**
     * -1 until formatWordCount stores a value.
     */
    private int pageIndex = -1;

}
