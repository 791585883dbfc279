/*
 * Handles the server reply to a QQ pay recharge order. On success it registers a result callback
 * and starts the QQ payment. On failure it shows a toast chosen by network state.
 */
package com.tallatix.android.view.dialog;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.QQPayInfo;
import com.tallatix.mitaoread.R;

import retrofit2.Response;

class QQPayCallback extends RetrofitCallback<QQPayInfo> {
    final RechargeMoneyDialog dialog;

    QQPayCallback(RechargeMoneyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(RetrofitResult<QQPayInfo> response) {
        // With null data no payment starts and no toast is shown.
        if (response.getData() != null) {
            // The callback and both pending keys are set on the shared pay helper before
            // startQqPay, so the result comes back to QQPayResultCallback. The success key must
            // match the string that class checks.
            ApplicationData.instance.getFileManager().setCallback(new QQPayResultCallback(this, response));
            ApplicationData.instance.getFileManager().getPayHelper().setPendingFirst("rechargePaySuccess");
            ApplicationData.instance.getFileManager().getPayHelper().setPendingSecond("rechargePayFail");
            ApplicationData.instance.getFileManager().getPayHelper().startQqPay(dialog.activity, response.getData());
        }
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<QQPayInfo>> response) {
        if (!AppUtils2.getNetworkInfo().isConnectToNetwork()) {
            AppUtils2.showToast(R.string.book_nonet_toptext, false);
        } else {
            AppUtils2.showToast(R.string.borrowcard_buy_fail, false);
        }
    }
}
