/*
 * Loads the batch download catalogue response into the activity: it stores the response's status,
 * only-whole flag, three prices, book info, discounts, activity flag, balances and domain, then
 * hands the chapter list to a PrepareChaptersTask on the shared executor and sets up the
 * first-recharge banner and bottom bar. A null response puts the status view in error with a
 * toast, and a failed request hides the toolbar menu and shows an offline or error state by code.
 * Completion dismisses the progress dialog and loading view, logging rather than rethrowing any
 * exception they raise.
 */
package com.tallatix.android.view.listPage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppUtils;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.model.json.result.BatchDownloadListResult;
import com.tallatix.android.model.json.result.BatchDownloadListResultInfo;
import com.tallatix.android.network.ApiObserver;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.mitaoread.R;

import java.util.List;

/**
 * 下载章节列表回调
 */
class BatchDownloadListCallback extends ApiObserver<BatchDownloadListResult> {
    final BatchDownloadActivity activity;

    BatchDownloadListCallback(BatchDownloadActivity batchDownloadActivity, Context context) {
        super(context);
        this.activity = batchDownloadActivity;
    }

    @Override
    protected void onSuccess(BatchDownloadListResult response) {
        if (response != null) {
            // The menu is shown only once a response arrives; onFailure sets it back to INVISIBLE.
            this.activity.toolbarMenu.setVisibility(View.VISIBLE);
            this.activity.selectedCountCache = response.getUserStatus();
            this.activity.userVipType = response.getIsOnlyWhole();
            this.activity.discountThreshold = response.getWholePrice();
            this.activity.fullPriceThreshold = response.getOnlyWholePrice();
            this.activity.vipThreshold = response.getVipPrice();
            List<BatchDownloadListResultInfo> chapters = response.getChapters();
            this.activity.bookInfo = response.getBookInfo();
            this.activity.discountList = response.getDiscounts();
            this.activity.onSale = response.isActivity();
            this.activity.setBalances(response.getTadou(), response.getTaquan());
            this.activity.bookName = response.getDomain();
            // The cover URL is made absolute in place on the stored bookInfo, only when both the
            // info and its URL are present.
            if (!(this.activity.bookInfo == null || this.activity.bookInfo.getBookCoverPageUrl() == null)) {
                this.activity.bookInfo.setBookCoverPageUrl(AppUtils.toAbsoluteUrl(this.activity.bookInfo.getBookCoverPageUrl()));
            }
            if (chapters != null) {
                // Chapter preparation runs on the application's executor, and the list is wrapped
                // in a one-element array because the task takes varargs; with no chapters no task
                // runs and the current list stays.
                this.activity.new PrepareChaptersTask().executeOnExecutor(ApplicationData.instance.getExecutor(), new List[]{chapters});
            }
            // A blank or whitespace-only first-recharge message hides the banner; otherwise the
            // untrimmed message is shown.
            if (TextUtils.isEmpty(response.getFirstRechargeMsg().trim())) {
                this.activity.firstChargeView.setVisibility(View.GONE);
            } else {
                this.activity.firstChargeView.setVisibility(View.VISIBLE);
                this.activity.firstChargeText.setText(response.getFirstRechargeMsg());
            }
            this.activity.bottomLayout.setVisibility(View.VISIBLE);
            return;
        }
        this.activity.statusView.setStatus(TDStatusView.STATUS_ERROR);
        AppUtils.showToast("书籍目录获取失败，请重试", false);
    }

    @Override
    public void onFailure(String message, int code) {
        super.onFailure(message, code);
        this.activity.toolbarMenu.setVisibility(View.INVISIBLE);
        switch (code) {
            // Codes 177, 178 and 188 share the offline state and replace the toolbar title with
            // the book-offline string; every other code gets the plain error state.
            case 177:
            case 178:
            case 188:
                this.activity.statusView.setStatus(TDStatusView.STATUS_OFFLINE);
                this.activity.toolbar.setTitleText(this.activity.getResources().getString(R.string.book_offline));
                return;
            default:
                this.activity.statusView.setStatus(TDStatusView.STATUS_ERROR);
                return;
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        // Both dismissals sit in one try block, so if the first throws, the loading view is not
        // dismissed and the exception is only logged.
        try {
            AppUtils.dismissProgressDialog();
            this.activity.dismissLoading();
        } catch (Exception e) {
            AppLogger.error("Batch download chapter error, the message is: " + e.getMessage());
        }
    }

}
