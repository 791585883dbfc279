/*
 * Handles the reply to a gift-code exchange sent by GiftExchangeClickListener, first undoing the
 * busy state that listener set on CreditsActivity. On success it refreshes the activity, posts
 * event_close_menu_info, shows the gift result dialog and closes the code dialog. Every other
 * outcome leaves the dialog open with a red error title.
 */
package com.tallatix.android.view.account;

import android.view.View;

import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.ExchangeGift;
import com.tallatix.android.model.json.result.ExchangeGiftResult;
import com.tallatix.mitaoread.R;
import org.greenrobot.eventbus.EventBus;

/**
 * 礼品兑换请求回调
 */
class GiftExchangeCallBack implements CallBackInterface
{
	final GiftExchangeClickListener parent;

	GiftExchangeCallBack(GiftExchangeClickListener parent)
	{
		this.parent = parent;
	}
	@Override
	public Object callBack(Object obj)
	{
		// These four lines reverse the listener's busy setup for every outcome: they hide the
		// progress, re-enable both buttons and restore the cancel text colour.
		parent.activity.giftProgress.setVisibility(View.GONE);
		parent.activity.cancelButton.setEnabled(true);
		parent.activity.confirmButton.setEnabled(true);
		parent.activity.cancelButton.setTextColor(parent.activity.getResources().getColor(R.color.btn_green_def));
		if (!(obj instanceof ExchangeGift))
		{
			parent.dialog.setTitle(parent.activity.getString(R.string.gift_prompt_network_empty), parent.activity.getResources().getColor(R.color.btn_red_def));
		} else
		{
			ExchangeGift response = (ExchangeGift) obj;
			if (response != null && response.getData() != null && response.getCode() == 100)
			{
				parent.activity.refreshData();
				ExchangeGiftResult data = response.getData();
				EventBus.getDefault().post("event_close_menu_info");
				AppDialogHelper.showExchangeGiftDialog(parent.activity, data);
				parent.dialog.dismiss();
			} else if (response != null && response.getCode() != 100)
			{
				// Code 2 gets a fixed error string from resources; any other failure code shows
				// the server's own message.
				if ((response.getCode()) == 2)
				{
					parent.dialog.setTitle(parent.activity.getString(R.string.gift_edit_hint_error), parent.activity.getResources().getColor(R.color.btn_red_def));
				} else
				{
					parent.dialog.setTitle(response.getMessage(), parent.activity.getResources().getColor(R.color.btn_red_def));
				}

			} else if (response != null && response.getData() == null && response.getCode() == 100)
			{
				parent.dialog.setTitle(parent.activity.getString(R.string.gift_prompt), parent.activity.getResources().getColor(R.color.btn_red_def));
			}
		}
		return null;
	}
}
