package com.tallatix.android.common.util;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.reader.BookActivity;

/**
 * The purchase-page exit prompt's result: true stays in the reader and reapplies its full screen
 * (as the reader's own exit dialog does on closing); false or null goes on to the reader's exit
 * dialog.
 */
final class PurchaseExitCallback implements CallBackInterface {
    final BookActivity activity;

    PurchaseExitCallback(BookActivity bookActivity) {
        activity = bookActivity;
    }

    @Override
    public Object callBack(Object obj) {
        if (obj != null && (Boolean) obj) {
            AppUtils2.setFullScreen(activity, activity.getBookSettings().isStatebar());
        } else {
            activity.getReaderMenu().showExitDialog(activity);
        }
        return null;
    }
}
