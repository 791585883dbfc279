/*
 * Observer for the bottom advert's status that passes each value on to the activity's
 * onBottomAdvertEvent after a 500 ms delay.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.component.ad.sdk.observer.TDReaderBottomAdvertObserver;

class BottomAdvertObserver extends TDReaderBottomAdvertObserver {
    final BookActivity activity;

    BottomAdvertObserver(BookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Integer value) {
        this.handleBottomAdvert((Integer) value);
    }

    public void handleBottomAdvert(Integer status) {
        try {
            // Posting on contentContainer runs the call later through that view's message queue; a
            // failure to post is ignored.
            this.activity.contentContainer.postDelayed(() -> {
                this.activity.onBottomAdvertEvent(status);
            }, 500L);
        } catch (Exception ignored) {
        }

    }
}
