/*
 * Applies a price quote for one bulk-buy option to the dialog. On success it stores the data and
 * bookId on the dialog and fills the price, sale, VIP and done-button views. Only after that does
 * it move the adapter highlight to the option the request was built for. onError does nothing, so
 * a failed request leaves the previous price, highlight and button state in place.
 */
package com.tallatix.android.view.dialog;

import android.graphics.Paint;
import android.view.View;

import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.BookBulkBuyCountPriceInfo;
import com.tallatix.mitaoread.R;

class BulkBuyPriceCallback extends RetrofitCallback<BookBulkBuyCountPriceInfo> {

    final BulkBuyDialog dialog;
    final String bookId;
    /**
     * This is the index of the tapped button, and it reaches the adapter only once the price
     * arrives.
     */
    final int selectedIndex;

    BulkBuyPriceCallback(BulkBuyDialog dialog, String bookId, int selectedIndex) {
        this.dialog = dialog;
        this.bookId = bookId;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onSuccess(RetrofitResult<BookBulkBuyCountPriceInfo> result) {
        dialog.countPriceInfo = result.getData();
        // The constructor's bookId string is what gets stored as the dialog's buyTypeCode.
        dialog.buyTypeCode = bookId;
        dialog.priceView.setText(dialog.countPriceInfo.getPrice());

        // Any positive isSale shows the struck-through original price; 0 or less hides it, so it
        // cannot linger from an earlier option.
        if (dialog.countPriceInfo.getIsSale() > 0) {
            dialog.priceTextView.setText(AppUtils2.getString(R.string.dialog_book_bulkbuy_tadou));
            dialog.originalPriceView.setVisibility(View.VISIBLE);
            dialog.originalPriceView.setText(dialog.countPriceInfo.getOriPrice() + AppUtils2.getString(R.string.user_tadou_text));
            dialog.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            dialog.priceTextView.setText(AppUtils2.getString(R.string.user_tadou_text));
            dialog.originalPriceView.setVisibility(View.GONE);
        }

        if (dialog.countPriceInfo.getIsVip() > 0) {
            dialog.vipIcon.setVisibility(View.VISIBLE);
        } else {
            dialog.vipIcon.setVisibility(View.GONE);
        }

        dialog.doneButton.setEnabled(true);

        // A positive isEnoughTadou gives the plain buy button; otherwise the button offers
        // recharge and pay.
        if (dialog.countPriceInfo.getIsEnoughTadou() > 0) {
            dialog.doneButton.setBackgroundResource(R.drawable.comm_selector_button_style1);
            dialog.doneButton.setText(AppUtils2.getString(R.string.wholebookbuy_buy));
        } else {
            dialog.doneButton.setBackgroundResource(R.drawable.comm_selector_button_rechargeandpay);
            dialog.doneButton.setText(AppUtils2.getString(R.string.wholebookbuy_rechrageandpay));
        }

        dialog.adapter.setSelectedIndex(selectedIndex);
        // setSelectedIndex already calls notifyDataSetChanged, so this repeats the refresh.
        dialog.adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable throwable, retrofit2.Response<RetrofitResult<BookBulkBuyCountPriceInfo>> errorResponse) {
    }
}
