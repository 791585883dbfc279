/*
 * Sets the password for a new registration. The UserInfo arrives as the "registinfo" serializable
 * extra, and its username is shown above a single password field whose validity drives the finish
 * button's style. Finish passes the username and password to UserActions with a
 * SetPasswordCallBack, and a separate button toggles how the field displays its text. Back does
 * not leave directly but shows a confirm dialog whose choice goes to SetPasswordCancelCallBack.
 */
package com.tallatix.android.view.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.UserInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.customControls.TDButton;
import com.tallatix.mitaoread.R;

/**
 * 设置密码的activity
 */
@Route(path = "/activity/set_password")
public class SetPasswordActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener, View.OnFocusChangeListener {
	
	private TextView toolbarMenu;		// 菜单
	private EditText passwordEdit;		// 密码输入框
	private TextView usernameLine;		// 横线
	private TextView passwordLine; 		// 横线
	private ImageButton passwordVisibleButton;	// 密码可见按钮
	private TDButton finishButton;
	
	/**
	 * A missing extras bundle throws inside the try in onCreate and is replaced by an empty
	 * UserInfo, so initViews can still ask it for a username.
	 */
	private UserInfo userInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setpassword_layout);
        overridePendingTransition(R.anim.anim_popup_down_enter, R.anim.slide_out_left);

        try {
			userInfo = (UserInfo) getIntent().getExtras().getSerializable("registinfo");
		} catch (Exception e) {
            e.printStackTrace();
			userInfo = new UserInfo();
		}
		initViews();
	}
	
	/**
	 * 初始化view元素
	 *
	 */
	private void initViews() {
		toolbarMenu = (TextView) findViewById(R.id.toolbar_menu);
		passwordEdit = (EditText) findViewById(R.id.et_password);
		usernameLine = (TextView) findViewById(R.id.tv_line_username);

		((TextView) findViewById(R.id.tv_username)).setText(userInfo.getUsername());
		passwordLine = (TextView) findViewById(R.id.tv_line_password);
		passwordVisibleButton = (ImageButton) findViewById(R.id.btn_password_visible);
		finishButton = (TDButton) findViewById(R.id.btn_finish);
		
		// Hidden, so the RegisterActivity branch in onClick runs only if the menu is made visible
		// again.
		toolbarMenu.setVisibility(View.GONE);

		toolbarMenu.setOnClickListener(this);
		passwordVisibleButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		
		passwordEdit.setOnFocusChangeListener(this);
		passwordEdit.addTextChangedListener(this);
		
		// The field starts with input type 144 and the visible icon. onClick compares against 144
		// to decide which way to toggle.
		passwordEdit.setInputType(144);
		passwordVisibleButton.setBackgroundResource(R.drawable.login_pass_visable);
		// Places the cursor after the last character.
		passwordEdit.setSelection(passwordEdit.length());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_finish:
				AnalyticsEvents.reportEvent("register_fastregister_done");
				if (AppUtils2.isValidPassword(passwordEdit.getText().toString().trim())) {
					UserActions userActions = new UserActions();
					// The last argument is the string "true"; the outcome is handled in
					// SetPasswordCallBack.
					userActions.setSettings(new SetPasswordCallBack(this),
							this, userInfo.getUsername(), passwordEdit.getText().toString(), "true");
				} else {
					AppUtils2.showToast("输入密码格式有误，请重试", false);
				}
				break;
			case R.id.btn_password_visible:
				// 144 switches to 129. Any other type, 129 included, falls to the else branch and
				// becomes 144. Each branch swaps the icon and puts the cursor back at the end
				// after the type change.
				if (passwordEdit.getInputType() == 144) {
					passwordEdit.setInputType(129);
					passwordVisibleButton.setBackgroundResource(R.drawable.login_pss_invisable);
					passwordEdit.setSelection(passwordEdit.length());
				} else {
					passwordEdit.setInputType(144);
					passwordVisibleButton.setBackgroundResource(R.drawable.login_pass_visable);
					passwordEdit.setSelection(passwordEdit.length());
				}
				break;
			case R.id.toolbar_menu:
				Intent intent = new Intent(this, RegisterActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
		
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		switch (view.getId()) {
    		case R.id.et_password:
    			if (hasFocus) {
    				passwordLine.setBackgroundColor(getResources().getColor(R.color.comm_text_h2_color));
    			} else {
    				passwordLine.setBackgroundColor(getResources().getColor(R.color.login_line_def));
    			}
    			break;
			case R.id.et_username:
				if (hasFocus) {
					usernameLine.setBackgroundColor(getResources().getColor(R.color.comm_text_h2_color));
				} else {
					usernameLine.setBackgroundColor(getResources().getColor(R.color.login_line_def));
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
		String password = passwordEdit.getText().toString().trim();
		
		// With one field, the style follows only its validity: a valid password gives style type
		// 1, anything else the disabled colour.
		if (AppUtils2.isValidPassword(password)) {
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
        // super is not called, so pressing back keeps the activity open; whether it closes is left
        // to SetPasswordCancelCallBack.
        AppDialogHelper.showExitConfirmDialog(SetPasswordActivity.this, "您确定要放弃注册？", "放弃注册", "继续等待",
                new SetPasswordCancelCallBack(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
