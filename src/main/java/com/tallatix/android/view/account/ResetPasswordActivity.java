/*
 * Lets the user choose a new password after phone verification. The phone number arrives as the
 * "phoneNumber" intent extra, and both password fields feed one shared text watcher that restyles
 * the finish button. Tapping finish runs submitReset, which checks the number, then the format,
 * then the match, before handing the data to UserActions with a ResetPasswordCallBack. The toolbar
 * menu, relabelled as a login link, opens LoginActivity and closes this screen.
 */
package com.tallatix.android.view.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.customControls.TDButton;
import com.tallatix.mitaoread.R;

/**
 * 忘记密码-密码重置页面
 */
@Route(path = "/activity/reset_password")
public class ResetPasswordActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener, View.OnFocusChangeListener {

    private TextView toolbarMenu; // 菜单
    private EditText passwordEdit; // 密码输入框
    private EditText confirmPasswordEdit; // 确认密码输入框
    private TextView confirmPasswordLine; // 横线
    private TextView passwordLine; // 横线
    private TDButton finishButton;
    /**
     * Stays null when the intent or its extra is missing; submitReset then refuses to send and
     * asks the user to go back.
     */
    private String phoneNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.resetpassword_layout);

        Intent intent = getIntent();
        if (intent != null) {
            phoneNumber = intent.getStringExtra("phoneNumber");
        }

        // initViews looks up views in the layout set above, so setContentView has to run first.
        initViews();
        AppUtils2.showToast("验证成功，请重置密码", false);
    }

    /**
     * 初始化view元素
     */
    private void initViews() {
        toolbarMenu = (TextView) findViewById(R.id.toolbar_menu);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.et_password_again);
        confirmPasswordLine = (TextView) findViewById(R.id.tv_line_password_again);

        passwordLine = (TextView) findViewById(R.id.tv_line_password);
        finishButton = (TDButton) findViewById(R.id.btn_finish);

        toolbarMenu.setText("登录");

        // One instance handles clicks, focus and text changes for several views, so each callback
        // branches on the view id.
        toolbarMenu.setOnClickListener(this);
        finishButton.setOnClickListener(this);

        passwordEdit.setOnFocusChangeListener(this);
        // Both fields share this watcher, so a change in either one makes onTextChanged re-check
        // both fields.
        passwordEdit.addTextChangedListener(this);

        confirmPasswordEdit.setOnFocusChangeListener(this);
        confirmPasswordEdit.addTextChangedListener(this);

    }

    /**
     * 提交 重置密码的数据
     */
    private void submitReset() {
        // Both values are trimmed, so leading or trailing spaces count toward neither the format
        // check nor the match.
        String password = passwordEdit.getText().toString().trim();
        String confirmPassword = confirmPasswordEdit.getText().toString().trim();

        // The checks stop at the first failure. For example, with "abc123" and "abc124", if
        // isValidPassword accepts the first, only the mismatch toast appears.
        if (phoneNumber == null) {
            AppUtils2.showToast("获取电话号码失败，请返回重试", false);
            return;
        } else if (!AppUtils2.isValidPassword(password)) {
            AppUtils2.showToast("输入密码格式有误，请重试", false);
            return;
        } else if (!password.equals(confirmPassword)) {
            AppUtils2.showToast("两次输入的密码不一致", false);
            return;
        }
        // The result is handled in ResetPasswordCallBack, not here. The last argument is the
        // string "false", where SetPasswordActivity passes "true".
        UserActions userActions = new UserActions();
        userActions.setSettings(new ResetPasswordCallBack(this),
                this, phoneNumber, password, "false");
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finish:
                // Reported before validation, so the event is counted even when submitReset
                // rejects the input.
                AnalyticsEvents.reportEvent("login_retrievepassword_reset_done");
                submitReset();
                break;
            case R.id.toolbar_menu:
                AnalyticsEvents.reportEvent("login_retrievepassword_reset_login");
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 处理输入框获取焦点的背景显示
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.et_password:
                // Focus swaps the field's underline between the highlight colour and the default
                // line colour.
                if (hasFocus) {
                    passwordLine.setBackgroundColor(getResources().getColor(R.color.comm_text_h2_color));
                } else {
                    passwordLine.setBackgroundColor(getResources().getColor(R.color.login_line_def));
                }
                break;
            case R.id.et_password_again:
                if (hasFocus) {
                    confirmPasswordLine.setBackgroundColor(getResources().getColor(R.color.comm_text_h2_color));
                } else {
                    confirmPasswordLine.setBackgroundColor(getResources().getColor(R.color.login_line_def));
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Reads both fields, not just the changed text, because one watcher serves both. For
        // example, a valid first field with an empty second field gives the disabled colour.
        String password = passwordEdit.getText().toString().trim();
        String confirmPassword = confirmPasswordEdit.getText().toString().trim();

        if (AppUtils2.isValidPassword(password) && AppUtils2.isValidPassword(confirmPassword)) {
            // Only the style changes here, and the two fields are not compared. The click listener
            // stays attached, so submitReset repeats every check.
            finishButton.changeStyleWithType(1);
        } else {
            finishButton.changeStyleWithRes(R.color.comm_button_style1_disable);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sent after the default back handling has run.
        AnalyticsEvents.reportEvent("login_retrievepassword_reset_return");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
