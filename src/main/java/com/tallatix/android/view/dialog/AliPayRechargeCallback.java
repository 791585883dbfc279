/*
 * Handles the server reply to an Alipay recharge request. On success it hands the returned pay
 * string to a background AliPayTask. On failure it shows a toast chosen by whether the device is
 * online.
 */
package com.tallatix.android.view.dialog;

import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.AliPayInfoRecharge;
import com.tallatix.mitaoread.R;

import retrofit2.Response;

class AliPayRechargeCallback extends RetrofitCallback<AliPayInfoRecharge> {
    /**
     * The dialog that started the recharge; AliPayTask reaches its activity and handler through
     * this field.
     */
    final RechargeMoneyDialog dialog;

    AliPayRechargeCallback(RechargeMoneyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(RetrofitResult<AliPayInfoRecharge> response) {
        final RetrofitResult<AliPayInfoRecharge> result = response;
        if (result.getData() != null) {
            final String params = result.getData().getPayInfo();
            // payV2 blocks until the Alipay flow ends, so it runs on a thread of its own. With
            // null data nothing starts and no toast appears.
            AliPayTask task = new AliPayTask(this, params, result);
            Thread payThread = new Thread(task);
            payThread.start();
        }
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<AliPayInfoRecharge>> response) {
        if (!AppUtils2.getNetworkInfo().isConnectToNetwork()) {
            AppUtils2.showToast(R.string.book_nonet_toptext, false);
        } else {
            AppUtils2.showToast(R.string.borrowcard_buy_fail, false);
        }
    }
}
