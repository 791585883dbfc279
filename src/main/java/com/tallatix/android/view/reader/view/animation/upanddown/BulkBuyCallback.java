package com.tallatix.android.view.reader.view.animation.upanddown;

import com.tallatix.android.model.CallBackInterface;

/**
 * Result of the bulk-buy dialog opened from a scroll-mode order line: the paid chapter is opened
 * again, as after a whole-book purchase.
 */
class BulkBuyCallback implements CallBackInterface {
    final ChapterClickListener clickListener;

    BulkBuyCallback(ChapterClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public Object callBack(Object object) {
        clickListener.hostAdapter.host.onFlipEnd();
        return null;
    }
}
