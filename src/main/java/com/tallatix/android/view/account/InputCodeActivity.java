/*
 * Verification-code step of registration: it takes the UserInfo passed as "registinfo", asks
 * UserActions to send a code at once, and starts a countdown timer. Typing enables the next
 * button's active style only for exactly four characters, and tapping next submits the code
 * through UserActions.submitForm. gotoSetPassword puts the entered code into the UserInfo and
 * hands it to SetPasswordActivity, finishing this screen. The timer is cancelled in onDestroy, and
 * back presses ask for confirmation once a code has been requested.
 */
package com.tallatix.android.view.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.UserInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.customControls.TDButton;
import com.tallatix.mitaoread.R;

public class InputCodeActivity extends BaseActivity implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {
    private UserInfo userInfo;
    Button sendCodeButton;
    private EditText codeEdit;
    private TDButton nextButton;
    /**
     * Set by requestVerificationCode, which onCreate calls, so after creation a back press always
     * shows the exit dialog.
     */
    private boolean codeSent = false;
    CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inputcode_layout);
        // Requires an extras bundle holding a serializable UserInfo under "registinfo"; userInfo
        // is dereferenced for every request.
        userInfo = (UserInfo) getIntent().getExtras().getSerializable("registinfo");
        initViews();
        requestVerificationCode();
    }

    private void initViews() {
        nextButton = (TDButton) findViewById(R.id.btn_next);
        sendCodeButton = (Button) findViewById(R.id.btn_sendmessage);
        codeEdit = (EditText) findViewById(R.id.et_verification);
        nextButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        findViewById(R.id.tv_cannotverification).setOnClickListener(this);
        codeEdit.addTextChangedListener(this);
        // One timer instance, 60050 ms long with 1000 ms ticks, is reused by every call to
        // requestVerificationCode.
        countDownTimer = new InputCodeCountdownTimer(this, 60050L, 1000L);
    }

    private void requestVerificationCode() {
        countDownTimer.start();
        codeSent = true;
        // The same username, empty string and "3" are passed again to submitForm when the code is
        // checked.
        new UserActions().sendMessage(new InputCodeSendCallback(this), this, userInfo.getUsername(), "", "3");
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        // The length test uses the untrimmed text, so "12 4" counts as four characters, while four
        // spaces fail the isEmpty test and keep the disabled style.
        if (!TextUtils.isEmpty(codeEdit.getText().toString().trim()) && codeEdit.getText().toString().length() == 4) {
            nextButton.changeStyleWithType(1);
        } else {
            nextButton.changeStyleWithRes(R.color.comm_button_style1_disable);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                AnalyticsEvents.reportEvent("register_fastregister_getcode_next");
                // Only a four-character entry is submitted; anything else shows a toast and sends
                // nothing.
                if((codeEdit.getText().toString() != null) && (codeEdit.getText().toString().length() == 4)){
                    new UserActions().submitForm(new InputCodeVerifyCallback(this), this, "验证中，请稍后", userInfo.getUsername(), "", "3", codeEdit.getText().toString());
                }else{
                    AppUtils2.showToast("请输入有效的验证码", false);
                }
                break;
            case R.id.btn_sendmessage:// 重新发起验证
                AnalyticsEvents.reportEvent("register_fastregister_getcode");
                requestVerificationCode();
                break;
            case R.id.tv_cannotverification:// 弹出提示框
                AnalyticsEvents.reportEvent("register_fastregister_getcode_nocode");
                AppDialogHelper.showCodeCancelDialog(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (codeSent) {
            AppDialogHelper.showExitConfirmDialog(this, "放弃验证，返回上一步？", "放弃验证", "继续等待", new InputCodeExitCallback(this));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so it stops ticking for a destroyed activity.
        countDownTimer.cancel();
        super.onDestroy();
    }

    final void gotoSetPassword() {
        Intent intent = new Intent(InputCodeActivity.this, SetPasswordActivity.class);
        Bundle bundle = new Bundle();
        // The typed code travels to the next screen inside UserInfo's content field, set before
        // UserInfo is serialized into the bundle.
        userInfo.setContent(codeEdit.getText().toString());
        bundle.putSerializable("registinfo", userInfo);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }
}
