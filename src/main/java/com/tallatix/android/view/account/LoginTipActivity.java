/*
 * Full-screen prompt with a close button and four entries: the wx, qq and sina entries open
 * AppDialogHelper dialogs, and the phone entry opens BoundPhoneActivity. Swipe-back is turned off,
 * so the close button, an entry or the back key leaves the screen. The headline text from a string
 * resource has one character range recolored and resized.
 */
package com.tallatix.android.view.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.mitaoread.R;

public class LoginTipActivity extends BaseActivity {

    private ImageView closeButton;
    private TextView wxText;
    private TextView qqText;
    private TextView sinaText;
    private TextView phoneText;

    private TextView topText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_login_tip);
        initViews();
    }

    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.login_tip_close);
        closeButton.setOnClickListener(this);
        wxText = (TextView) findViewById(R.id.login_tip_wx);
        wxText.setOnClickListener(this);
        qqText = (TextView) findViewById(R.id.login_tip_qq);
        qqText.setOnClickListener(this);
        sinaText = (TextView) findViewById(R.id.login_tip_sina);
        sinaText.setOnClickListener(this);
        phoneText = (TextView) findViewById(R.id.login_tip_phone);
        phoneText.setOnClickListener(this);

        topText = (TextView) findViewById(R.id.login_tip_top_tv);

        SpannableString spannableString= new SpannableString(getString(R.string.login_tip_top_text));
        // Colors characters 18 to 21, since the end index is exclusive; the resource text must be
        // at least 22 characters long, or setSpan throws IndexOutOfBoundsException.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#f55c5b")), 18, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The same range gets a 14 dp size, converted to pixels because AbsoluteSizeSpan's int
        // constructor takes pixels.
        spannableString.setSpan(new AbsoluteSizeSpan(AppUtils2.dpToPx(14f)), 18, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        topText.setText(spannableString);
    }

    @Override
    public void onClickNoCombo(View v) {
        super.onClickNoCombo(v);

        switch (v.getId()) {
            case R.id.login_tip_close:
                finish();
                break;

            case R.id.login_tip_wx:
                AppDialogHelper.showAccountLinking(this, "");
                break;

            case R.id.login_tip_qq:
                AppDialogHelper.showAccountBinding(this, "");
                break;

            case R.id.login_tip_sina:
                AppDialogHelper.showAccountUnbinding(this, "");
                break;

            case R.id.login_tip_phone:
                // Finishing first removes this prompt from the back stack, so leaving
                // BoundPhoneActivity does not return here.
                finish();
                startActivity(new Intent(this, BoundPhoneActivity.class));
                break;

            default:
                break;
        }
    }
}
