/*
 * Screen for binding a phone number to the signed-in account: the user enters a number, requests a
 * verification code, then submits the number with a four-character code. Text watchers enable the
 * send button and restyle the next button as the input becomes valid. Clicks go through
 * onClickNoCombo to sendVerifyCode or submitBind, and each hands its work to UserActions with a
 * callback object that holds this activity. bindPhone, startCountdown and updateUserInfo are
 * package-visible and are not called from within this class. The activity registers with EventBus
 * in onCreate and unregisters in onDestroy, where it also stops the countdown timer.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.common.http.call.api.PhoneBindApi;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.ResponseInfo;
import com.tallatix.android.model.UserInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.customControls.TDButton;
import com.tallatix.mitaoread.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Timer;

@com.alibaba.android.arouter.facade.annotation.Route(path = "/activity/bound_account")
public class BoundPhoneActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    private TextView usernameView;
    private String username;
    EditText phoneEdit;
    EditText codeEdit;
    private TDButton nextButton;
    Button sendCodeButton;
    private TextView phoneLine;
    private TextView codeLine;
    private TextView cannotVerifyView;
    Timer countdownTimer;
    /**
     * Seconds left on the resend countdown. PhoneTextWatcher only toggles the send button while
     * this equals 60, so typing during a countdown leaves the disabled button alone.
     */
    int countdownSeconds = 60;
    private final int messageWhatOne = 1001;
    private final int messageWhatTwo = 1002;
    ResponseInfo responseInfo;
    /**
     * Cleared on every Next tap. When both this and codeRequested are true, the back key asks for
     * confirmation instead of leaving.
     */
    boolean nextStepPending = false;
    /**
     * Set as soon as a valid number triggers a code request, before any reply is known.
     */
    private boolean codeRequested = false;

    Handler handler = new BoundPhoneHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is set. onDestroy unregisters it, so the registration stays
        // paired with the activity's lifetime.
        EventBus.getDefault().register(this);
        setContentView(R.layout.boundphone_layout);
        initViews();
        // Assumes the session holds a user. The username is read once and sent with both the code
        // request and the bind call.
        username = ApplicationData.instance.getSessionHelper().getUserInfo().getUsername();
        usernameView.setText(username);
    }

    private void initViews() {
        usernameView = findViewById(R.id.tv_username);
        phoneEdit = findViewById(R.id.et_phonenumber);
        codeEdit = findViewById(R.id.et_verification);
        nextButton = findViewById(R.id.btn_next);
        sendCodeButton = findViewById(R.id.btn_sendmessage);
        cannotVerifyView = findViewById(R.id.tv_cannotverification);
        phoneLine = findViewById(R.id.tv_line_phonenumber);
        codeLine = findViewById(R.id.tv_line_verification);
        phoneEdit.setOnFocusChangeListener(this);
        codeEdit.setOnFocusChangeListener(this);
        phoneEdit.addTextChangedListener(new PhoneTextWatcher());
        codeEdit.addTextChangedListener(new CodeTextWatcher());
        nextButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        cannotVerifyView.setOnClickListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Colours the underline of whichever field gains focus and restores the default colour
        // when it loses focus. Other views fall through untouched.
        switch (v.getId()) {
            case R.id.et_phonenumber:
                if (hasFocus) {
                    phoneLine.setBackgroundColor(getResources().getColor(R.color.comm_text_h2_color));
                } else {
                    phoneLine.setBackgroundColor(getResources().getColor(R.color.login_line_def));
                }
                break;
            case R.id.et_verification:
                if (hasFocus) {
                    codeLine.setBackgroundColor(getResources().getColor(R.color.comm_text_h2_color));
                } else {
                    codeLine.setBackgroundColor(getResources().getColor(R.color.login_line_def));
                }
                break;
            default:

        }
    }

    @Override
    public void onClickNoCombo(View v) {
        // Handles the three views that initViews registers for clicks.
        switch (v.getId()) {
            case R.id.btn_next:
                AnalyticsEvents.reportEvent("bindingnum_next");
                nextStepPending = false;
                submitBind();
                break;
            case R.id.btn_sendmessage:
                // Always requests a text code here; the voice option of sendVerifyCode is never
                // chosen from this screen.
                sendVerifyCode(false);
                AnalyticsEvents.reportEvent("bindingnum_getcode");
                break;
            case R.id.tv_cannotverification:
                AppDialogHelper.showCodeCancelDialog(this);
                break;
        }
    }

    private class PhoneTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (phoneEdit.getText().toString().trim() != null) {
                // Skipped while a countdown is running, so a valid number cannot re-enable the
                // button before the timer finishes.
                if (countdownSeconds == 60) {
                    if (AppUtils2.isPhoneNumber(phoneEdit.getText().toString().trim())) {
                        sendCodeButton.setEnabled(true);
                    } else {
                        sendCodeButton.setEnabled(false);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private class CodeTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Returns early until the phone number is valid. Code typed before that leaves the
            // next button's style unchanged until the code is edited again.
            if (phoneEdit.getText().toString().trim() == null || !AppUtils2.isPhoneNumber(phoneEdit.getText().toString().trim())) {
                return;
            }
            if (codeEdit.getText().toString().trim() == null) {
                nextButton.changeStyleWithRes(R.color.comm_button_style1_disable);
            } else if (codeEdit.getText().toString().trim().length() == 4) {
                nextButton.changeStyleWithType(1);
            } else {
                nextButton.changeStyleWithRes(R.color.comm_button_style1_disable);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private void submitBind() {
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        // Checks run in order (empty phone, invalid phone, bad code), and the first failure shows
        // its toast. A request is sent only after all three pass.
        if (TextUtils.isEmpty(phone)) {
            AppUtils2.showToast("手机号码为空，请重新输入", false);
        } else if (!AppUtils2.isPhoneNumber(phone)) {
            AppUtils2.showToast("手机号不正确，请重试", false);
        } else if (code == null || code.length() != 4) {
            AppUtils2.showToast("请输入有效的验证码", false);
        } else {
            UserActions userActions = new UserActions();
            // The callback receives the phone and code so it has them when the submit result
            // arrives.
            userActions.submitForm(new BoundPhoneVerifyCallback(this, phone, code), this, "绑定中，请稍后", phone, username, "2", code);
        }
    }

    final void bindPhone(String phone, String code) {
        // Builds a PhoneBindApi request from the phone, the session username and the code. The
        // call is registered with the base activity through addCall, then enqueued asynchronously
        // with a callback that shows a progress dialog.
        retrofit2.Call phoneCall = new LoginPromptHelper().buildRequest(null).create(PhoneBindApi.class).bindPhone(phone, username, code);
        addCall(phoneCall);
        RetrofitCallback<UserInfo> phoneCallback = new BindPhoneCallback(this);
        phoneCallback.setDialog(this, phoneCall, "绑定中，请稍后", true);
        phoneCall.enqueue(phoneCallback);
    }

    /**
     * Copies four subscription-related fields from the server copy into the session user. It saves
     * only when at least one field differs, and a null argument changes nothing.
     */
    void updateUserInfo(UserInfo tempUserInfo) {
        boolean isChanged = false;
        if (tempUserInfo == null) {
            return;
        }
        UserInfo userInfoMine = ApplicationData.instance
                .getSessionHelper().getUserInfo();
        if (userInfoMine.getIsAndroid40User() != tempUserInfo
                .getIsAndroid40User()) {
            userInfoMine.setIsAndroid40User(tempUserInfo
                    .getIsAndroid40User());
            isChanged = true;
        }
        if (userInfoMine.getFreePeriodDays() != tempUserInfo.getFreePeriodDays()) {
            userInfoMine.setFreePeriodDays(tempUserInfo.getFreePeriodDays());
            isChanged = true;
        }
        if (userInfoMine.getIsShowFreePeriodDialog() != tempUserInfo.getIsShowFreePeriodDialog()) {
            userInfoMine.setIsShowFreePeriodDialog(tempUserInfo.getIsShowFreePeriodDialog());
            isChanged = true;
        }
        if (userInfoMine.getExpireTime() != tempUserInfo.getExpireTime()) {
            userInfoMine.setExpireTime(tempUserInfo.getExpireTime());
            isChanged = true;
        }
        if (isChanged) {
            ApplicationData.instance.getSessionHelper().saveUserInfo(userInfoMine);
        }
    }

    private void sendVerifyCode(boolean isVoice) {
        String phone = phoneEdit.getText().toString().trim();
        // An invalid number produces a toast and sends nothing, so codeRequested stays as it was.
        if (AppUtils2.isPhoneNumber(phone)) {
            codeRequested = true;
            UserActions userActions = new UserActions();
            userActions.sendMessage(new BindPhoneResponseCallback(this), this, phone, username, "2", isVoice);
        } else {
            AppUtils2.showToast("手机号不正确，请重试", false);
        }

    }

    /**
     * Disables the send button and labels it with the current count, for example "重新获取(60)" on a
     * fresh start. It then starts a CountdownTask for this activity.
     */
    final void startCountdown() {
        sendCodeButton.setEnabled(false);
        sendCodeButton.setText("重新获取(" + countdownSeconds + ")");
        // Cancels any earlier timer before creating a new one, so two tasks never tick at the same
        // time.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownTimer = new Timer();
        CountdownTask countdownTask = new CountdownTask(this);
        // The first tick comes after 100 ms and then one every 1000 ms, on the Timer's own
        // background thread rather than the UI thread.
        countdownTimer.scheduleAtFixedRate(countdownTask, 100, 1000);
    }

    @Override
    public void onBackPressed() {
        AnalyticsEvents.reportEvent("bindingnum_return");
        // Both flags must be true for the confirm dialog. Otherwise back behaves normally.
        if (nextStepPending & codeRequested) {
            AppDialogHelper.showExitConfirmDialog(this, "放弃验证，返回上一步？", "放弃绑定", "继续等待", new BindPhoneDialogCallback(this));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so its task no longer fires after the activity is gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(String str) {
        // Any String posted on the default bus arrives here, but only this exact value closes the
        // screen.
        if (TextUtils.equals(str, "event_close_bound_activity")) {
            finish();
        }
    }
}
