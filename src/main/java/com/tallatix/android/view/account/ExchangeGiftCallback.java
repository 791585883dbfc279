/*
 * Handles the reply to a gift-code exchange on the CD key screen. On every path it first hides the
 * progress view and re-enables the confirm button, then either opens a dialog with the result or
 * sets a red prompt text. A reply that is not an ExchangeGift, null included, gets the
 * network-empty prompt. Code 100 with data posts a close-menu event and opens the gift dialog.
 * Code 2 gets the code-error hint, other codes show the server message, and code 100 without data
 * gets the generic prompt.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.ExchangeGift;
import com.tallatix.android.model.json.result.ExchangeGiftResult;
import com.tallatix.mitaoread.R;

import org.greenrobot.eventbus.EventBus;
import android.view.View;

class ExchangeGiftCallback implements CallBackInterface
{
    final CDKeyExchangeActivity activity;

    ExchangeGiftCallback(CDKeyExchangeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object responseObject)
    {
        // Done before any branch, so the button is usable again after both failed and successful
        // replies.
        activity.progressView.setVisibility(View.GONE);
        activity.confirmButton.setEnabled(true);
        if (!(responseObject instanceof ExchangeGift))
        {
            activity.promptView.setText(activity.getString(R.string.gift_prompt_network_empty));
            activity.promptView.setTextColor(activity.getResources().getColor(R.color.btn_red_def));
        } else
        {
            ExchangeGift response = (ExchangeGift)responseObject;
            if (response != null && response.getData() != null && response.getCode() == 100)
            {
                ExchangeGiftResult exchangeGiftResult = response.getData();
                // Listeners on this key are notified before the result dialog is shown.
                EventBus.getDefault().post("event_close_menu_info");
                AppDialogHelper.showExchangeGiftDialog(activity, exchangeGiftResult);
            } else
            if (response != null && response.getCode() != 100)
            {
                // Code 2 replaces the server text with a local hint string; any other code, for
                // example 5, shows response.getMessage() instead.
                if (response.getCode() == 2)
                {
                    activity.promptView.setText(activity.getString(R.string.gift_edit_hint_error));
                    activity.promptView.setTextColor(activity.getResources().getColor(R.color.btn_red_def));
                } else
                {
                    activity.promptView.setText(response.getMessage());
                    activity.promptView.setTextColor(activity.getResources().getColor(R.color.btn_red_def));
                }
            } else
            if (response != null && response.getData() == null && response.getCode() == 100)
            {
                activity.promptView.setText(activity.getString(R.string.gift_prompt));
                activity.promptView.setTextColor(activity.getResources().getColor(R.color.btn_red_def));
            }
        }
        return null;
    }
}
