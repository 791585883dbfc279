package com.tallatix.android.view.account;

import android.view.View;
import android.widget.EditText;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.mitaoread.R;

/**
 * Leaving the new-password field with a password shorter than six characters shows the length
 * rule at once.
 */
class PasswordFocusListener implements View.OnFocusChangeListener {
    final ChangePasswordActivity activity;

    PasswordFocusListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            int length = ((EditText) v).getText().length();
            if (length > 0 && length < 6) {
                AppUtils2.showToast(activity.getString(R.string.login_password_length), true);
            }
        }
    }
}
