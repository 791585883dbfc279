/*
 * Turns a double tap on the ClipZoomImageView into an animated zoom about the tap point: below
 * doubleTapScale it zooms to doubleTapScale, otherwise back to initScale.
 */
package com.tallatix.android.view.customControls;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ClipZoomDoubleTapListener extends GestureDetector.SimpleOnGestureListener {

	final ClipZoomImageView view;

	ClipZoomDoubleTapListener(ClipZoomImageView view){
		this.view = view;
	}

    @Override
    public boolean onDoubleTap(MotionEvent event){
        boolean bool;
        // While isAutoScale is true no second AutoScaleRunnable is posted; the flag is set right
        // after each post, which runs 16 ms later.
        if (!view.isAutoScale){
            float x = event.getX();
            float y = event.getY();
            if (view.getScale() < ClipZoomImageView.doubleTapScale)
            {
                view.postDelayed(view.new AutoScaleRunnable(ClipZoomImageView.doubleTapScale, x, y), 16L);
                view.isAutoScale = true;
            }
            else
                {
                view.postDelayed(view.new AutoScaleRunnable(view.initScale, x, y), 16L);
                view.isAutoScale = true;
            }
        }
        // The tap counts as handled even when a zoom was already running.
        bool = true;
        return bool;
    }
}
