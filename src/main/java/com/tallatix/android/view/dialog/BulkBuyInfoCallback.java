/*
 * Fills the bulk-buy panel once its order info arrives. The status view is hidden, dialogInfo is
 * stored, and the purchase area is reset to a nothing-selected state before the discount buttons
 * are shown. On failure the status view switches to its error state instead.
 */
package com.tallatix.android.view.dialog;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.BookBulkBuyButtonInfo;
import com.tallatix.android.model.json.BookBulkBuyDialogInfo;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.android.view.adapter.BulkBuyButtonAdapter;
import com.tallatix.mitaoread.R;

import java.util.List;

class BulkBuyInfoCallback extends RetrofitCallback<BookBulkBuyDialogInfo> {
    final BulkBuyDialog dialog;

    BulkBuyInfoCallback(BulkBuyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(RetrofitResult<BookBulkBuyDialogInfo> result) {
        dialog.statusView.setVisibility(View.GONE);
        dialog.dialogInfo = result.getData();
        // The buy button starts disabled, with a price of 0 and the original price hidden, because
        // no batch has been quoted yet.
        dialog.doneButton.setEnabled(false);
        dialog.doneButton.setBackgroundResource(R.drawable.comm_selector_button_style1);
        dialog.doneButton.setText(AppUtils2.getString(R.string.wholebookbuy_buy));
        dialog.priceView.setText("0");
        dialog.priceTextView.setText(AppUtils2.getString(R.string.user_tadou_text));
        dialog.originalPriceView.setVisibility(View.GONE);
        dialog.balanceView.setText(AppUtils2.getStringFormatted(R.string.user_balance_start_text,
                dialog.dialogInfo.getAccountTadou(), result.getData().getAccountTaquan()));
        // The fast-buy button appears only when canBuyMostPart is positive. Its label is the
        // formatted string holding canBuyNums, and everything from index 4 to the end is drawn at
        // 12 dp. That string must therefore be at least 4 characters long, or setSpan throws.
        if (dialog.dialogInfo.getCanBuyMostPart() > 0) {
            dialog.oneFastButton.setVisibility(View.VISIBLE);
            String fastBuyText = dialog.activity.getString(R.string.dialog_book_bulkbuy_fast,
                    dialog.dialogInfo.getCanBuyNums());
            SpannableString spannableString = new SpannableString(fastBuyText);
            spannableString.setSpan(new AbsoluteSizeSpan(AppUtils2.dpToPx(12.0F)), 4, fastBuyText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            dialog.oneFastButton.setText(spannableString);
        } else {
            dialog.oneFastButton.setVisibility(View.GONE);
        }

        List<BookBulkBuyButtonInfo> data = dialog.dialogInfo.getDiscountDataList();
        dialog.adapter = new BulkBuyButtonAdapter(dialog.activity, data);
        // -1 marks no cell as selected in the fresh adapter.
        dialog.adapter.setSelectedIndex(-1);
        dialog.gridView.setAdapter(dialog.adapter);
        // 如果只有一个按钮 则自动选择该按钮
        if (data != null && data.size() == 1) {
            // Waits 800 ms before the automatic pick; BulkBuyDialog.dismiss removes this callback
            // if the panel closes first.
            dialog.gridView.postDelayed(dialog.autoSelectRunnable, 800);
        }
    }

    @Override
    public void onError(Throwable error, retrofit2.Response<RetrofitResult<BookBulkBuyDialogInfo>> response) {
        // Error state 32 offers the retry that StatusListener runs.
        dialog.statusView.setStatus(TDStatusView.STATUS_ERROR);
    }
}
