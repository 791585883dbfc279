/*
 * Click listener whose only action is to dismiss the EditTextDialog it was constructed with.
 */
package com.tallatix.android.view.account;

import android.view.View;

import com.tallatix.android.view.dialog.EditTextDialog;

/**
 * 弹出框点击监听
 */
class DialogDismissListener implements View.OnClickListener
{
	final CreditsActivity activity;
	final EditTextDialog dialog;

	DialogDismissListener(CreditsActivity activity, EditTextDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
	}
}
