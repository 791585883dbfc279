/*
 * Reacts to a touch on the guide's middle icon. Each touch event stops all three wave animations
 * and closes the popup. When the constructor flag was set, it also opens the book from the
 * reader's intent.
 */
package com.tallatix.android.view.reader;

import android.view.MotionEvent;
import android.view.View;

// Dismisses the read guide on touch
class GuideTouchListener implements View.OnTouchListener {
    
    final ReadGuidePopup guidePopup;
    final boolean openBookAfterTouch;
    
    GuideTouchListener(ReadGuidePopup popup, boolean flag) {
        this.guidePopup = popup;
        this.openBookAfterTouch = flag;
    }
    
    public boolean onTouch(View v, MotionEvent event) {
        guidePopup.clearWaveAnimations();
        guidePopup.dismissGuide();

        if (openBookAfterTouch) {
            BookActivity.getInstance().openFromIntent();
        }
        // Returning true consumes the touch.
        return true;
    }
}
