package com.tallatix.android.view.reader.view.animation.upanddown;

import com.tallatix.android.model.CallBackInterface;

/**
 * Result of the chapter purchase that follows a recharge: the purchase task asks to close the
 * pay page, so the adapter's recharge dialog is cancelled and dropped.
 */
class ChapterPurchaseCallback implements CallBackInterface {
    final PurchaseCallBack purchaseCallBack;

    ChapterPurchaseCallback(PurchaseCallBack callBack) {
        this.purchaseCallBack = callBack;
    }

    @Override
    public Object callBack(Object object) {
        ChapterListAdapter adapter = purchaseCallBack.clickListener.hostAdapter;
        if (adapter.rechargeDialog != null) {
            adapter.rechargeDialog.cancel();
            adapter.rechargeDialog = null;
        }
        return null;
    }
}
