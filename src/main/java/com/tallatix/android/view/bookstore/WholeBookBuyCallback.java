/*
 * Fills the whole-book purchase screen from the purchase-info response. It hides the status view,
 * stores buyInfo on the activity, and writes the title, size, balance and price. When an original
 * price is present, it is shown struck through and the label next to the price changes. The done
 * button becomes a buy or recharge-and-pay button depending on getIsEnoughTadou. On error, code
 * 143 sets the repeat toolbar title and shows repeatLayout; any other error, or no response, shows
 * the error status.
 */
package com.tallatix.android.view.bookstore;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.WholeBookBuyInfo;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.mitaoread.R;

class WholeBookBuyCallback extends RetrofitCallback<WholeBookBuyInfo> {
    final WholeBookBuyActivity activity;

    WholeBookBuyCallback(WholeBookBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<WholeBookBuyInfo> infoRetrofitResult) {
        activity.statusView.setVisibility(View.GONE);
        activity.buyInfo = infoRetrofitResult.getData();
        activity.bookNameView.setText(activity.buyInfo.getBookTitle());
        // Size is the character count plus a unit suffix. The balance joins the two account
        // amounts, each followed by its unit label.
        activity.sizeView.setText(activity.buyInfo.getNumOfChars() + "万");
        activity.balanceView.setText(activity.buyInfo.getAccountTadou() + "塔豆+" + infoRetrofitResult.getData().getAccountTaquan() + "塔券");
        activity.priceView.setText(activity.buyInfo.getPrice());
        if (TextUtils.isEmpty(activity.buyInfo.getOriPrice())) {
            activity.tadouView.setText(AppUtils2.getString(R.string.user_tadou_text));
            activity.originalPriceView.setVisibility(View.GONE);
        } else {
            activity.tadouView.setText(AppUtils2.getString(R.string.dialog_book_bulkbuy_tadou));
            activity.originalPriceView.setVisibility(View.VISIBLE);
            activity.originalPriceView.setText(activity.buyInfo.getOriPrice() + AppUtils2.getString(R.string.user_tadou_text));
            // The strike-through is set on the view's paint, so it marks the whole original-price
            // text.
            activity.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // Any value above 0 gives the buy button; 0 or below gives the recharge-and-pay button.
        if (activity.buyInfo.getIsEnoughTadou() > 0) {
            activity.doneButton.setText(activity.getString(R.string.wholebookbuy_buy));
            activity.doneButton.setBackgroundResource(R.drawable.comm_selector_button_style1);
        } else {
            activity.doneButton.setText(activity.getString(R.string.wholebookbuy_rechrageandpay));
            activity.doneButton.setBackgroundResource(R.drawable.comm_selector_button_rechargeandpay);
        }
    }

    @Override
    public void onError(Throwable throwable, retrofit2.Response<RetrofitResult<WholeBookBuyInfo>> response) {
        if (response == null) {
            activity.statusView.setStatus(TDStatusView.STATUS_ERROR);
        } else if (response.body().getCode() == 143) {
            activity.toolbar.setTitleText(activity.getString(R.string.wholebookbuy_repeat_title));
            activity.repeatLayout.setVisibility(View.VISIBLE);
        } else {
            activity.statusView.setStatus(TDStatusView.STATUS_ERROR);
        }
    }
}
