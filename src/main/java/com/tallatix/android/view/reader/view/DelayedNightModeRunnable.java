/*
 * Runnable that passes its stored flag to toggleBookmark on the page view's activity when run.
 */
package com.tallatix.android.view.reader.view;

class DelayedNightModeRunnable implements Runnable {
    final PageView owner;
    final boolean enabled;

    DelayedNightModeRunnable(PageView owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        this.owner.activity.toggleBookmark(this.enabled);
    }
}
