/*
 * Positions the image for a square crop through a single Matrix. onLayout sets the starting scale
 * and centering once per bitmap, drags and pinches post translations and scales onto that matrix,
 * and keepCovered runs after each change to shift the image back over the crop square. getScale
 * reads the scale back from the matrix, and AutoScaleRunnable animates a zoom toward a target.
 * modified becomes true after a drag, a pinch or a finished auto-zoom, and clip renders the view
 * and cuts out the square.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Avatar crop image: it can be dragged and pinch-zoomed (double tap toggles doubleTapScale), and
 * always covers the square crop area inside horizontalPadding. clip() returns that square.
 */
public class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Static, so all instances share it; each layout of a new bitmap overwrites it with twice that
     * bitmap's starting scale.
     */
    static float doubleTapScale = 2.0f;
    private static final float MAX_SCALE = 4.0f;

    /**
     * The scale at which the image exactly covers the crop square; pinching stays between this and
     * four times it.
     */
    float initScale = 1.0f;
    /**
     * Cleared when an AutoScaleRunnable finishes.
     */
    boolean isAutoScale;
    boolean modified;
    int horizontalPadding;
    /**
     * Reset by setImageBitmap so the next layout computes the fit for the new bitmap.
     */
    private boolean initialized;
    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float lastX, lastY;
    private int lastPointerCount;

    public ClipZoomImageView(Context context) {
        this(context, null);
    }

    public ClipZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, this);
        gestureDetector = new GestureDetector(context, new ClipZoomDoubleTapListener(this));
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        initialized = false;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Drawable d = getDrawable();
        // Runs once per bitmap, and only after the view has a size and a drawable.
        if (initialized || d == null || getWidth() == 0) {
            return;
        }
        int clipSize = getWidth() - 2 * horizontalPadding;
        // max takes the larger ratio so the shorter side fills the square. A 1080-wide view with
        // padding 60 gives clip 960; a 1920x1080 image gives max(0.5, 0.889) = 0.889, so its
        // height becomes 960 and its width about 1707.
        float scale = Math.max(clipSize * 1f / d.getIntrinsicWidth(), clipSize * 1f / d.getIntrinsicHeight());
        initScale = scale;
        doubleTapScale = scale * 2;
        matrix.reset();
        // Translating first centers the image at natural size; scaling around the view center then
        // keeps it centered.
        matrix.postTranslate((getWidth() - d.getIntrinsicWidth()) / 2f, (getHeight() - d.getIntrinsicHeight()) / 2f);
        matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(matrix);
        initialized = true;
    }

    public float getScale() {
        matrix.getValues(values);
        // Only uniform scales are posted, so the x scale equals the overall scale.
        return values[Matrix.MSCALE_X];
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (getDrawable() == null) {
            return true;
        }
        float scale = getScale();
        float factor = detector.getScaleFactor();
        // Zooms only when there is room in the gesture's direction, clamped to [initScale, 4 ×
        // initScale]. With initScale 1, scale 3.8 and factor 1.1, 4.18 is clamped to 4, so the
        // matrix is scaled by 4/3.8.
        if ((scale < MAX_SCALE * initScale && factor > 1f) || (scale > initScale && factor < 1f)) {
            float target = Math.max(initScale, Math.min(MAX_SCALE * initScale, scale * factor));
            matrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
            // Zooming out around a focus point can uncover the crop square, so the image is
            // shifted back before the matrix is applied.
            keepCovered();
            setImageMatrix(matrix);
            modified = true;
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A double tap the detector consumes ends handling here, so it is not also treated as a
        // drag.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        scaleDetector.onTouchEvent(event);
        float x = 0, y = 0;
        int count = event.getPointerCount();
        // The drag point is the average of all pointers, so a two-finger pinch also pans.
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        // Adding or lifting a finger makes the average jump; resetting the last point keeps the
        // image from moving by that jump.
        if (count != lastPointerCount) {
            lastX = x;
            lastY = y;
        }
        lastPointerCount = count;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (getDrawable() != null) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    keepCovered();
                    setImageMatrix(matrix);
                    modified = true;
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pointer count is never 0 during a gesture, so the next gesture always starts
                // from a fresh point.
                lastPointerCount = 0;
                break;
            default:
                break;
        }
        return true;
    }

    private RectF getMatrixRect() {
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (d != null) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        return rect;
    }

    /** Moves the image back so it still covers the crop square. */
    private void keepCovered() {
        RectF rect = getMatrixRect();
        // The crop square is width − 2·padding tall and centered vertically; clipTop is the space
        // above it. A 1080x1920 view with padding 60 gives clip 960, clipTop 480 and clipBottom
        // 1440.
        float clipTop = (getHeight() - (getWidth() - 2 * horizontalPadding)) / 2f;
        float clipBottom = getHeight() - clipTop;
        float dx = 0, dy = 0;
        // Each axis checks one side first: a gap on the left is closed, and the right is checked
        // only when the left has no gap. Vertically, top comes before bottom in the same way.
        if (rect.left > horizontalPadding) {
            dx = horizontalPadding - rect.left;
        } else if (rect.right < getWidth() - horizontalPadding) {
            dx = getWidth() - horizontalPadding - rect.right;
        }
        if (rect.top > clipTop) {
            dy = clipTop - rect.top;
        } else if (rect.bottom < clipBottom) {
            dy = clipBottom - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    /** The square inside the crop circle, as a bitmap. */
    public Bitmap clip() {
        // Renders the whole view, current matrix included, into a view-sized ARGB_8888 bitmap,
        // then copies out the square at the crop position. Each call allocates that full bitmap.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        int size = getWidth() - 2 * horizontalPadding;
        return Bitmap.createBitmap(bitmap, horizontalPadding, (getHeight() - size) / 2, size, size);
    }

    /** Zooms step by step to targetScale around (x, y), one step per frame. */
    class AutoScaleRunnable implements Runnable {
        /**
         * Per-frame factors: the image grows or shrinks by 7% each step.
         */
        private static final float BIGGER = 1.07f;
        private static final float SMALLER = 0.93f;
        private final float targetScale;
        private final float x;
        private final float y;
        private final float step;

        AutoScaleRunnable(float targetScale, float x, float y) {
            this.targetScale = targetScale;
            this.x = x;
            this.y = y;
            // The direction is fixed when the runnable is created, from the scale at that moment.
            this.step = getScale() < targetScale ? BIGGER : SMALLER;
        }

        @Override
        public void run() {
            matrix.postScale(step, step, x, y);
            keepCovered();
            setImageMatrix(matrix);
            float scale = getScale();
            // Posts itself again every 16 ms, about one frame at 60 Hz, until the scale reaches or
            // passes the target.
            if ((step > 1f && scale < targetScale) || (step < 1f && scale > targetScale)) {
                postDelayed(this, 16L);
            } else {
                // The last multiplicative step usually overshoots, so scaling by target/scale
                // lands exactly on it. With target 2 and scale 2.1 after a step, the matrix is
                // scaled by 2/2.1.
                float last = targetScale / scale;
                matrix.postScale(last, last, x, y);
                keepCovered();
                setImageMatrix(matrix);
                isAutoScale = false;
                modified = true;
            }
        }
    }
}
