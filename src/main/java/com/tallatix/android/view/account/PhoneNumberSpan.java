/*
 * Clickable text span that dials the number in the menu_about_phonenumber2 string through
 * AppUtils2.dialPhone, and draws without an underline.
 */
package com.tallatix.android.view.account;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.mitaoread.R;

class PhoneNumberSpan extends ClickableSpan {

	final RechargeMoneyActivity activity;

	PhoneNumberSpan(RechargeMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		AppUtils2.dialPhone(activity, activity.getString(R.string.menu_about_phonenumber2));
	}

	@Override
	public void updateDrawState(TextPaint ds) {

		// Since super is not called, ClickableSpan's default link colour is not applied either, so
		// the text keeps its surrounding colour.
		ds.setUnderlineText(false);
	}
}
