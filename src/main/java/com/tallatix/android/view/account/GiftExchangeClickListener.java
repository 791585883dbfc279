/*
 * Starts a gift-code exchange from the EditTextDialog. An empty code only sets a red prompt title.
 * Otherwise it marks CreditsActivity busy, showing the progress and disabling both buttons, then
 * posts an ExchangeGift bean whose reply goes to GiftExchangeCallBack.
 */
package com.tallatix.android.view.account;

import android.view.View;

import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.model.json.ExchangeGift;
import com.tallatix.android.view.dialog.EditTextDialog;
import com.tallatix.mitaoread.R;

/**
 * 礼品兑换按钮点击回调
 */
class GiftExchangeClickListener implements View.OnClickListener
{
	final CreditsActivity activity;
	final EditTextDialog dialog;

	GiftExchangeClickListener(CreditsActivity activity, EditTextDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		if (dialog.getText().equals(""))
		{
			dialog.setTitle(activity.getString(R.string.gift_prompt_empty), activity.getResources().getColor(R.color.btn_red_def));
		} else
		{
			ExchangeGift bean = new ExchangeGift();
			bean.setEcode(dialog.getText());
			// The shared UserActions task is created on the first exchange and reused afterwards.
			if (activity.httpTask == null)
				activity.httpTask = new UserActions();
			dialog.setTitle(activity.getString(R.string.gift_dialog_tochange), activity.getResources().getColor(R.color.text_def));
			activity.giftProgress.setVisibility(View.VISIBLE);
			// Both buttons stay disabled until GiftExchangeCallBack re-enables them, which blocks
			// a second submit while one is pending.
			activity.cancelButton.setEnabled(false);
			activity.confirmButton.setEnabled(false);
			activity.cancelButton.setTextColor(activity.getResources().getColor(R.color.btn_green_enable));
			activity.httpTask.postBeen(new GiftExchangeCallBack(this), bean, activity, activity.getResources().getString(R.string.gift_dialog_tochange), false, false, false,
					true, true);
		}
	}
}
