/*
 * Shows a change-password form prefilled with the session user's name. The new-password field gets
 * a focus listener, and the submit button gets a listener that receives all three fields; both
 * listeners hold this activity. No validation or request happens in this class itself.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.UserInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.mitaoread.R;

public class ChangePasswordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_password_layout);

        // Assumes the session holds a user; a null user would throw when the username is read.
        UserInfo userInfo = ApplicationData.instance.getSessionHelper()
                .getUserInfo();
        EditText editTextName = findViewById(R.id.dialog_change_password_layout_et_username);
        editTextName.setText(userInfo.getUsername());


        EditText editTextPassword = findViewById(R.id.dialog_change_password_layout_et_password);

        EditText editTextNewPassword = findViewById(R.id.dialog_change_password_layout_et_password_new);
        editTextNewPassword.setOnFocusChangeListener(new PasswordFocusListener(this));

        Button btnSubmit = findViewById(R.id.dialog_change_password_layout_btn_1);
        btnSubmit.setText(R.string.certain);
        btnSubmit.setOnClickListener(new ChangePasswordClickListener(this, editTextName, editTextPassword, editTextNewPassword));

    }
}
