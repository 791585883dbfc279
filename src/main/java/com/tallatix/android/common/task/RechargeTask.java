package com.tallatix.android.common.task;

import android.app.Activity;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ResponseInfo;

/**
 * Asks the server for a recharge order and gives its ResponseInfo to the callback. Nothing is paid
 * or credited here: the server answers, status 100 or not.
 */
class RechargeTask extends ApiTask {
    final UserActions manager;
    final String source;
    final String amount;
    final CallBackInterface callback;
    final boolean batch;
    final String cardType;
    final String activityCode;

    RechargeTask(UserActions manager, Activity activity, RequestConfig api, String loadingText, boolean showProgress, boolean cancelable, boolean statistics,
                 String source, String amount, CallBackInterface callback, boolean batch, String cardType, String activityCode, Activity context) {
        super(activity, api, loadingText, showProgress, cancelable, statistics);
        this.manager = manager;
        this.source = source;
        this.amount = amount;
        this.callback = callback;
        this.batch = batch;
        this.cardType = cardType;
        this.activityCode = activityCode;
    }

    @Override
    public Object doInBackground() throws Exception {
        ResponseInfo info = manager.api.recharge(source, amount, cardType, activityCode, batch);
        if (info.getStatus() == 152) {
            manager.checkUserStatus();
            info = manager.api.recharge(source, amount, cardType, activityCode, batch);
        }
        return info;
    }

    @Override
    public void onSuccess(Object info) {
        if (callback != null) {
            callback.callBack(info);
        }
    }
}
