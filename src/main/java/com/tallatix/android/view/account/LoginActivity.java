/*
 * Username and password login screen, routed at "/activity/login". initViews wires the views and,
 * for a stored session user with a username but no serial number, pre-fills both fields with the
 * password masked. onTextChanged enables the login button only while both fields hold non-blank
 * text, and the login button calls login(true), which sends the trimmed values through
 * UserActions.login to a LoginResultCallback. Clicks arrive through the base class's onClickCombo
 * and onClickNoCombo overrides. The activity is on the default EventBus from onCreate to
 * onDestroy: it posts "event_share_closspd" on each resume and finishes itself on the string
 * "event_login_closs".
 */
package com.tallatix.android.view.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.model.UserInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.mitaoread.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/activity/login")
public class LoginActivity extends BaseActivity implements TextWatcher, View.OnFocusChangeListener {

    private TextView registerButton;
    private EditText usernameEdit;
    private EditText passwordEdit;
    private TextView usernameLine;
    private TextView passwordLine;
    private ImageButton passwordVisibleButton;
    private TextView forgetPasswordText;
    private Button loginButton;
    private ImageView sinaLogo;
    private ImageView tencentLogo;
    private ImageView wechatLogo;

    RegisterLoginInfo loginInfo;
    private UserInfo userInfo;
    int loginAttempts = 0;

    /**
     * Static, so it is shared by all instances; each onCreate with an intent overwrites it, and a
     * missing extra makes it null.
     */
    public static String unloginOpenProfile = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered as soon as the activity is created and unregistered in onDestroy, so onEvent
        // receives posts for the activity's whole life.
        EventBus.getDefault().register(this);
        setContentView(R.layout.login_layout);
        Intent intent = getIntent();
        if(intent != null){
            unloginOpenProfile = intent.getStringExtra("unlogin_open_profile");
        }
        initViews();
    }

    private void initViews() {
        registerButton = (TextView) findViewById(R.id.toolbar_menu);
        usernameEdit = (EditText) findViewById(R.id.et_username);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        usernameLine = (TextView) findViewById(R.id.tv_line_username);
        passwordLine = (TextView) findViewById(R.id.tv_line_password);
        passwordVisibleButton = (ImageButton) findViewById(R.id.btn_password_visible);
        forgetPasswordText = (TextView) findViewById(R.id.tv_forgetpassword);
        loginButton = (Button) findViewById(R.id.btn_login);
        sinaLogo = (ImageView) findViewById(R.id.dialog_login_layout_sina_logo);
        tencentLogo = (ImageView) findViewById(R.id.dialog_login_layout_tencent_logo);
        wechatLogo = (ImageView) findViewById(R.id.dialog_login_layout_wechat_logo);
        registerButton.setText("注册");
        registerButton.setOnClickListener(this);
        passwordVisibleButton.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        usernameEdit.setOnFocusChangeListener(this);
        passwordEdit.setOnFocusChangeListener(this);
        usernameEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);
        sinaLogo.setOnClickListener(this);
        tencentLogo.setOnClickListener(this);
        wechatLogo.setOnClickListener(this);
        userInfo = ApplicationData.instance.getSessionHelper().getUserInfo();

        // Pre-fills only when a username exists and the serial number is empty; otherwise both
        // fields start blank.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUsername()) && TextUtils.isEmpty(userInfo.getSerialNumber())) {
            usernameEdit.setText(userInfo.getUsername());
            passwordEdit.setText(userInfo.getPassword());
            // Password variation plus text class gives a masked field, the state the toggle treats
            // as hidden.
            passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            passwordVisibleButton.setBackgroundResource(R.drawable.login_pss_invisable);
            passwordEdit.setSelection(passwordEdit.length());
        }
    }

    final void login(boolean savePsw) {
        String loginuname = usernameEdit.getText().toString().trim();
        String loginpsw = passwordEdit.getText().toString().trim();
        // savePsw is passed as the string "true" or "false" through concatenation.
        new UserActions().login(this, loginuname, loginpsw, savePsw + "", new LoginResultCallback(this));
    }

    @Override
    public void onClickCombo(View v) {
        switch (v.getId()) {
            case R.id.btn_password_visible:
                // Compares against the bare visible variation, the exact value set in the else
                // branch, so each tap flips between masked and visible.
                if (passwordEdit.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    passwordVisibleButton.setBackgroundResource(R.drawable.login_pss_invisable);
                    // Moves the cursor to the end after each input-type change, in both branches.
                    passwordEdit.setSelection(passwordEdit.length());
                } else {
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordVisibleButton.setBackgroundResource(R.drawable.login_pass_visable);
                    AnalyticsEvents.reportEvent("login_clearly");
                    passwordEdit.setSelection(passwordEdit.length());
                }
                break;
        }
    }
    @Override
    public void onClickBack(View v) {
        AnalyticsEvents.reportEvent("login_return");
        super.onClickBack(v);
    }
    /**
     * Each branch reports its analytics event first; the three logo taps call three different
     * AppDialogHelper methods, all with an empty string.
     */
    @Override
    public void onClickNoCombo(View v) {
        switch (v.getId()) {
            case R.id.tv_forgetpassword:
                AnalyticsEvents.reportEvent("login_forget");
                startActivity(new Intent(LoginActivity.this, FindPasswordActivity.class));
                break;
            case R.id.btn_login:
                AnalyticsEvents.reportEvent("login_login");
                login(true);
                break;
            case R.id.dialog_login_layout_sina_logo:
                AnalyticsEvents.reportEvent("login_microblog");
                AppDialogHelper.showAccountUnbinding(LoginActivity.this, "");
                break;
            case R.id.dialog_login_layout_tencent_logo:
                AnalyticsEvents.reportEvent("login_QQ");
                AppDialogHelper.showAccountBinding(LoginActivity.this, "");
                break;
            case R.id.dialog_login_layout_wechat_logo:
                AnalyticsEvents.reportEvent("login_wechat");
                AppDialogHelper.showAccountLinking(LoginActivity.this, "");
                break;
            case R.id.toolbar_menu:
                AnalyticsEvents.reportEvent("login_register");
                // Opens registration on top of this screen without finishing it.
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Highlights the underline of whichever field has focus and restores the default color
        // when focus leaves.
        switch (v.getId()) {
            case R.id.et_username:
                if (hasFocus == true) {
                    usernameLine.setBackgroundColor(getResources().getColor(R.color.checkin_times_color));
                } else{
                    usernameLine.setBackgroundColor(getResources().getColor(R.color.login_line_def));
                }
                break;
            case R.id.et_password:
                if (hasFocus == true) {
                    passwordLine.setBackgroundColor(getResources().getColor(R.color.checkin_times_color));
                } else {
                    passwordLine.setBackgroundColor(getResources().getColor(R.color.login_line_def));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both fields are trimmed first, so a password of only spaces keeps the button disabled.
        if (!TextUtils.isEmpty(usernameEdit.getText().toString().trim()) && !TextUtils.isEmpty(passwordEdit.getText().toString().trim())) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onBackPressed() {
        // Reports the event after the default back handling; toolbar back goes through
        // onClickBack, which reports the same event.
        super.onBackPressed();
        AnalyticsEvents.reportEvent("login_return");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume, the first one included.
        EventBus.getDefault().post("event_share_closspd");
    }

    /**
     * Receives every String posted on the default bus but reacts only to an exact
     * "event_login_closs".
     */
    @Subscribe
    public void onEvent(String message){
        if(TextUtils.equals("event_login_closs",message)){
            finish();
        }
    }
}
