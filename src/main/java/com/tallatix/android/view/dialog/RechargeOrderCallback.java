/*
 * Handles the order-status reply after a payment. Success refreshes the personal center, reports
 * true to the dialog's callback and closes the dialog; errors show a server message or a generic
 * one.
 */
package com.tallatix.android.view.dialog;

import android.app.Activity;

import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.RechargeOrderResult;
import com.tallatix.mitaoread.R;

import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

class RechargeOrderCallback extends RetrofitCallback<RechargeOrderResult> {
    final RechargeMoneyDialog dialog;

    RechargeOrderCallback(RechargeMoneyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(RetrofitResult<RechargeOrderResult> response) {
        EventBus.getDefault().post("event_update_refresh_pensoncenter");
        dialog.callback.callBack(true);
        dialog.cancel();
        // Runs after cancel and uses the dialog's activity. Data must be non-null here, and a flag
        // of 1 brings up the not-logged-in warning.
        if (response.getData().getShowLoginDialog() == 1) {
            AppDialogHelper.showNotLoggedInWarning((Activity) dialog.activity);
        }
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<RechargeOrderResult>> response) {
        // Code 101 shows the server's own message, and any other code in a parsed body shows
        // nothing. With no response or no body, a generic failure toast appears.
        if (response != null && response.body() != null) {
            if (response.body().getCode() == 101) {
                AppUtils2.showToast(response.body().getMessage(), false);
            } else if (response.body().getCode() == 102) {
            }
        } else {
            AppUtils2.showToast(R.string.borrowcard_buy_fail, false);
        }
    }
}
