/*
 * Starts the guide popup's hand animation; ReadGuidePopup posts it 100 ms after showing.
 */
package com.tallatix.android.view.reader;

class StartHandAnimationTask implements Runnable {
    
    final ReadGuidePopup popup;
    
    StartHandAnimationTask(ReadGuidePopup instance) {
        this.popup = instance;
    }
    
    public void run() {
        popup.animateHand();
    }
}
