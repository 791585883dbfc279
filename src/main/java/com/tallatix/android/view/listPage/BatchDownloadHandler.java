/*
 * Handler on the creating thread's looper that writes chapter list, select-all and price results
 * into the batch download activity's shared fields and refreshes its views. MSG_LIST_UPDATE
 * replaces the chapter list and recomputes the price, and MSG_CHECK_PAY stores the select-all
 * flag. MSG_PRICE_REFRESH decides from the balances and thresholds whether the download is
 * affordable, updates the price text and re-expands the chapter groups. Other message codes only
 * reach the base Handler.
 */
package com.tallatix.android.view.listPage;

import android.os.Handler;
import android.os.Message;

import com.tallatix.android.common.util.AppUtils;

import java.util.List;

/**
 * 下载图书批量购买处理器
 */
class BatchDownloadHandler extends Handler {
    final BatchDownloadActivity activity;

    BatchDownloadHandler(BatchDownloadActivity batchDownloadActivity) {
        this.activity = batchDownloadActivity;
    }

    @Override
    public void handleMessage(Message message) {
        boolean z = true;

        switch (message.what) {
            case BatchDownloadActivity.MSG_LIST_UPDATE:
                // For MSG_LIST_UPDATE, arg2 is passed first to refreshPrice and arg1 (the selected count)
                // second. obj replaces the chapter list.
                int i = message.arg2;
                int i2 = message.arg1;
                AppUtils.logWithTag("tadu:BatchDownloadActivity", "当前选中数量：" + i2);
                this.activity.chapters = (List) message.obj;
                this.activity.refreshPrice(i, i2);
                break;
            case BatchDownloadActivity.MSG_CHECK_PAY:
                // obj is expected to be a Boolean holding the select-all state; the view is then
                // updated with false as its argument.
                this.activity.selectAll = (Boolean) message.obj;
                this.activity.updateSelectAll(false);
                break;
            case BatchDownloadActivity.MSG_PRICE_REFRESH:
                // rateValue is 1 when the checked sum is zero and -1 otherwise, and is the first
                // argument to updateDownloadMode; the VIP branches below reassign it before
                // updatePriceText.
                int rateValue = this.activity.checkPayResult.getSum() == 0 ? 1 : -1;
                if (this.activity.userVipType > 0) {
                    if (this.activity.vipThreshold > 0) {
                        // Affordability uses both balances added together and a strict
                        // greater-than, e.g. balance 60 plus coupon 40 against a vip threshold of
                        // 100 gives 100 > 100, which is false.
                        z = this.activity.tadouBalance + this.activity.tadouCouponBalance > this.activity.vipThreshold;
                        this.activity.updateDownloadMode(rateValue, this.activity.chapters.size(), z);
                    } else {
                        z = this.activity.tadouBalance + this.activity.tadouCouponBalance > this.activity.discountThreshold;
                        this.activity.updateDownloadMode(rateValue, this.activity.chapters.size(), z);
                    }
                } else {
                    // Users with userVipType 0 or below are compared with the discounted amount
                    // from the last check-pay result instead of a stored threshold.
                    z = this.activity.tadouBalance + this.activity.tadouCouponBalance > this.activity.checkPayResult.getDiscountTadou();
                    this.activity.updateDownloadMode(rateValue, this.activity.chapters.size(), z);
                }
                // The price text gets a pair of values and a sign: VIP with a positive vip
                // threshold uses discount and vip, VIP without one uses full and discount, and the
                // third argument is 1 only when the first value is larger, e.g. 120 and 100 give 1
                // while equal values give -1. Non-VIP users get the check-pay sum, discount and
                // discount value directly.
                if (this.activity.userVipType > 0) {
                    if (this.activity.vipThreshold > 0) {
                        if (this.activity.discountThreshold > this.activity.vipThreshold) {
                            rateValue = 1;
                        } else {
                            rateValue = -1;
                        }
                        this.activity.updatePriceText(this.activity.discountThreshold, this.activity.vipThreshold, rateValue);
                    } else {
                        if (this.activity.fullPriceThreshold > this.activity.discountThreshold) {
                            rateValue = 1;
                        } else {
                            rateValue = -1;
                        }
                        this.activity.updatePriceText(this.activity.fullPriceThreshold, this.activity.discountThreshold, rateValue);
                    }
                } else {
                    this.activity.updatePriceText(this.activity.checkPayResult.getSum(), this.activity.checkPayResult.getDiscountTadou(), this.activity.checkPayResult.getDiscountValue());
                }
                this.activity.expandGroups();
                this.activity.restoreExpandedGroups();
                break;
        }
        super.handleMessage(message);
    }
}
