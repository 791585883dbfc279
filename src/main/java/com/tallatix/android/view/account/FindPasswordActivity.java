/*
 * Runs password recovery: the user enters a phone number, requests an SMS code through
 * UserActions.sendMessage, then submits number and code through UserActions.submitForm. Results
 * come back to callback objects that are given this activity. startCountdown runs a one-second
 * Timer whose task works with FindPasswordHandler. The timer field also serves as the flag that a
 * code was requested, which onBackPressed checks before leaving.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.ResponseInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.mitaoread.R;

import java.util.Timer;

/**
 * 忘记密码：输入绑定的手机号，获取短信验证码，验证通过后进入 ResetPasswordActivity。
 */
public class FindPasswordActivity extends BaseActivity {

    ResponseInfo responseInfo;
    Button getCodeButton;
    private EditText phoneEdit;
    private EditText codeEdit;
    private Button nextButton;
    /**
     * Seconds left before another code may be requested; startCountdown resets it to 60 each time.
     */
    int countdown = 60;
    Timer timer;
    Handler handler = new FindPasswordHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.findpassword_layout);
        phoneEdit = (EditText) findViewById(R.id.et_phonenumber);
        codeEdit = (EditText) findViewById(R.id.et_verification);
        getCodeButton = (Button) findViewById(R.id.btn_sendmessage);
        nextButton = (Button) findViewById(R.id.btn_next);
        getCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClickNoCombo(View v) {
        // The phone is read for both buttons. Surrounding spaces are trimmed, so an input of only
        // spaces counts as empty.
        String phone = phoneEdit.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_sendmessage:
                if (TextUtils.isEmpty(phone)) {
                    AppUtils2.showToast("请输入手机号", false);
                    return;
                }
                AnalyticsEvents.reportEvent("login_retrievepassword_getcode");
                new UserActions().sendMessage(new FindPasswordSendCodeCallback(this), this, phone, "", "1");
                break;
            case R.id.btn_next:
                String code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                    AppUtils2.showToast("请输入手机号和验证码", false);
                    return;
                }
                // The check passes the phone along to BoundPhoneCodeCheckCallback and shows
                // "验证中..." while it runs.
                new UserActions().submitForm(new BoundPhoneCodeCheckCallback(this, phone), this, "验证中...", phone, "", "1", code);
                break;
            default:
                break;
        }
    }

    /**
     * Disables the code button and counts down once a second; FindPasswordHandler shows the
     * seconds and re-enables the button at zero.
     */
    final void startCountdown() {
        getCodeButton.setEnabled(false);
        countdown = 60;
        // A running timer is cancelled first. Otherwise a second request would leave two tasks
        // decrementing the count, running it down twice as fast.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The first tick runs at once (delay 0), then one runs every 1000 ms. The task runs on the
        // Timer's own thread, not the UI thread.
        timer.schedule(new FindPasswordCountdownTask(this), 0, 1000);
    }

    @Override
    public void onBackPressed() {
        // While a code is on its way the user is asked before leaving.
        if (timer != null) {
            AppDialogHelper.showExitConfirmDialog(this, "放弃找回密码，返回上一步？", "放弃", "继续等待", new FindPasswordExitCallback(this));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the task from reporting after the screen is gone. Setting the field to
        // null marks that no countdown is running.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }
}
