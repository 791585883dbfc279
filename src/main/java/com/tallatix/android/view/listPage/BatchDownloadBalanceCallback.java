/*
 * Applies a refreshed user account to the batch download screen: on success the two balances go
 * into the activity and its chapter adapter recomputes against them, a null response shows a
 * toast, and failures other than code 101 open the activity's refresh dialog. The progress dialog
 * is dismissed on completion.
 */
package com.tallatix.android.view.listPage;

import android.content.Context;

import com.tallatix.android.common.util.AppUtils;
import com.tallatix.android.model.UserAccount;
import com.tallatix.android.network.ApiObserver;

/**
 * 批量下载更新余额处理器
 */
class BatchDownloadBalanceCallback extends ApiObserver<UserAccount> {
    final BatchDownloadActivity activity;

   BatchDownloadBalanceCallback(BatchDownloadActivity batchDownloadActivity, Context context) {

        super(context);
        this.activity = batchDownloadActivity;
    }

    @Override
    protected void onSuccess(UserAccount response) {
        UserAccount.Account account;
        // A response with a null account returns quietly; only a null response shows the failure
        // toast.
        if (response != null) {
            account = response.getAccount();
            if (account != null) {
                this.activity.setBalances(account.getTadou(), account.getTaquan());
                this.activity.chapterAdapter.updateBalance();
                return;
            }
            return;
        }
        AppUtils.showToast("余额更新失败!", false);
    }

    @Override
    public void onFailure(String message, int code) {
        super.onFailure(message, code);
        if (code != 101) {
            this.activity.showRefreshDialog();
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        AppUtils.dismissProgressDialog();
    }
}
