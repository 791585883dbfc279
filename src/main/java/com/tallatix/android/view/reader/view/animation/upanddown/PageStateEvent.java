/*
 * Load-result event; UpAndDownView's subscriber compares its state with STATE_OK and STATE_FAILED.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

public class PageStateEvent {
    public int state;

    public PageStateEvent(int state) {
        this.state = state;
    }
}
