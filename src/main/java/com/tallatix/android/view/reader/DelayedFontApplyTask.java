/*
 * Posted by DismissAndDelayListener; calls loadFonts(true) on the font settings activity once the
 * delay passes.
 */
package com.tallatix.android.view.reader;

class DelayedFontApplyTask implements Runnable {
    
    final DismissAndDelayListener outerTask;
    
    DelayedFontApplyTask(DismissAndDelayListener outer) {
        this.outerTask = outer;
    }
    
    public void run() {
        outerTask.activity.loadFonts(true);
    }
}
