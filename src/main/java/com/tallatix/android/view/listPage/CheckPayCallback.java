/*
 * Handles the pay-check result for the selected chapters. Success refreshes the balances when an
 * account comes back, marks the selected chapters purchased, redraws the list and continues into
 * the download flow. An error without a body reports a timeout or network trouble, and with a body
 * the result code chooses price-invalid handling, the server's message or a generic reload text.
 * The progress dialog stays open while the activity's priceInvalid flag is set.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.common.util.AppUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.UserAccount;
import com.tallatix.android.model.json.result.CheckPayResult;
import com.tallatix.mitaoread.R;

import java.net.SocketTimeoutException;
import java.util.Set;

/**
 * 下载书籍章节检查支付回调
 */
class CheckPayCallback extends RetrofitCallback<CheckPayResult> {
    final BatchDownloadActivity activity;
    /**
     * Chapters the adapter marks as purchased when the check succeeds.
     */
    final Set selectedChapters;
    /**
     * Passed to onPriceInvalid together with the response data when the code is 105 or 106.
     */
    final  Set failedChapters;

    CheckPayCallback(BatchDownloadActivity batchDownloadActivity, Set set, Set set2) {
        this.activity = batchDownloadActivity;
        this.selectedChapters = set;
        this.failedChapters = set2;
    }

    @Override
    public void onSuccess(RetrofitResult<CheckPayResult> retrofitResult) {
        CheckPayResult data = retrofitResult.getData();
        // Balances change only when both data and its account are present; marking and the
        // download continue either way.
        if (data != null) {
            UserAccount.Account account = data.getAccount();
            if (account != null) {
                this.activity.setBalances(account.getTadou(), account.getTaquan());
            }
        }
        this.activity.chapterAdapter.markPurchased(this.selectedChapters);
        this.activity.chapterAdapter.notifyDataSetChanged();
        // Runs after the adapter has marked and redrawn the chapters, so the download sees them as
        // purchased.
        this.activity.onDownloadClick();
        AppUtils.showToast("购买成功", false);
    }

    @Override
    public void onError(Throwable th, retrofit2.Response<RetrofitResult<CheckPayResult>> response) {
        // A missing response or body means no result came back: SocketTimeoutException gets the
        // timeout text and any other throwable the network text.
        if (response == null || response.body() == null) {
            if (th instanceof SocketTimeoutException) {
                AppUtils.showToast("连接超时，请稍后重试！", false);
            } else {
                AppUtils.showToast("网络异常，请检查网络！", false);
            }
        } else {
            // 105 and 106 go to onPriceInvalid, 107 shows the server's message, and any other code
            // shows the generic reload text.
            switch (response.body().getCode()) {
                case 105:
                case 106:
                    this.activity.onPriceInvalid(this.failedChapters, response.body().getData());
                    return;
                case 107:
                    AppUtils.showToast(response.body().getMessage(), false);
                    return;
                default:
                    AppUtils.showToast(this.activity.getString(R.string.error_reload), false);
                    return;
            }
        }
    }

    @Override
    public void over(retrofit2.Response<RetrofitResult<CheckPayResult>> response) {
        super.over(response);
        if (!this.activity.priceInvalid) {
            AppUtils.dismissProgressDialog();
        }
    }
}
