/*
 * On every focus change of the dialog's input, whether gained or lost, sets the dialog window to
 * pan for the soft keyboard and keep the keyboard always visible.
 */
package com.tallatix.android.view.account;

import android.view.View;
import android.view.WindowManager;

import com.tallatix.android.view.dialog.EditTextDialog;

/**
 * 弹出框输入框焦点变化监听
 */
class SoftInputFocusListener implements View.OnFocusChangeListener
{
	final CreditsActivity activity;
	final EditTextDialog dialog;

	SoftInputFocusListener(CreditsActivity activity, EditTextDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}
}
