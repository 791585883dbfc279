/*
 * Runs after the recharge dialog finishes. If the dialog reports true, it retries the purchase the
 * recharge was for. A whole book goes through the adapter's handler; a single chapter passes the
 * stored auto-buy flag and a ChapterPurchaseCallback that wraps this object.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.reader.BookActivity;

class PurchaseCallBack implements CallBackInterface {
    final RechargeClickListener clickListener;

    PurchaseCallBack(RechargeClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public Object callBack(Object obj) {
        // A null or false result does nothing and returns null.
        if(obj != null && (boolean) obj){
            if (clickListener.isWholeBook) {
                new UserActions().loadDataWithHandler((BookActivity) clickListener.hostAdapter.context, clickListener.hostAdapter.getBookInfo().getBookId(), clickListener.hostAdapter.handler);
            } else {
                new UserActions().loadDataWithFlags((BookActivity) clickListener.hostAdapter.context, clickListener.hostAdapter.getBookInfo().getBookId(), clickListener.line.getChapter().getChapterId(), AppPreferences.getAutoPayBoolean(clickListener.hostAdapter.getBookInfo().getBookId()), false, true, new ChapterPurchaseCallback(this));
            }
        }
        return null;
    }
}
