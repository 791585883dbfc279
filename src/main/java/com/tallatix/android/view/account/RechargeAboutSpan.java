/*
 * Clickable text span on the recharge screen that dials the phone number from the
 * menu_about_phonenumber2 string resource.
 */
package com.tallatix.android.view.account;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.mitaoread.R;

class RechargeAboutSpan extends ClickableSpan {
    final RechargeMainActivity activity;

    RechargeAboutSpan(RechargeMainActivity rechargeMainActivity) {
        this.activity = rechargeMainActivity;
    }

    @Override
    public void onClick(View view) {
        AppUtils2.dialPhone(this.activity, this.activity.getString(R.string.menu_about_phonenumber2));
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // super is not called, so besides removing the underline the link colour is not applied,
        // and the text keeps its current paint colour.
        textPaint.setUnderlineText(false);
    }
}
