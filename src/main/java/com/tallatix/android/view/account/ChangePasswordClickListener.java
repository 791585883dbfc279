/*
 * Validates the three password fields of the change-password screen on click and, if they pass,
 * hands the old, new and confirmed passwords to UserActions.changePassword together with the
 * activity. The checks run in a fixed order and stop at the first failure, each showing its own
 * string resource as a toast.
 */
package com.tallatix.android.view.account;

import android.view.View;
import android.widget.EditText;

import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.mitaoread.R;

class ChangePasswordClickListener implements View.OnClickListener
{
    final ChangePasswordActivity activity;
    final EditText oldPasswordField;
    final EditText newPasswordField;
    final EditText confirmPasswordField;

    ChangePasswordClickListener(ChangePasswordActivity activity, EditText oldPass, EditText newPass, EditText confirmPass)
    {
        this.activity = activity;
        oldPasswordField = oldPass;
        newPasswordField = newPass;
        confirmPasswordField = confirmPass;
    }

    @Override
    public void onClick(View view)
    {
    	String oldPass = oldPasswordField.getText().toString();
        String newPass = newPasswordField.getText().toString();
        String confirmPass = confirmPasswordField.getText().toString();
        // The chain checks, in order, that no field is empty, that the confirmation is not made
        // only of spaces, that the new and confirmed values have at least 6 characters, and
        // finally AppUtils2.isValidPassword on the confirmation. For example, a new value of
        // "abc12" passes the first two checks and stops at the length check. The old password is
        // only checked for emptiness.
        if (oldPass == null || oldPass.length() == 0 || newPass == null || newPass.length() == 0 || confirmPass == null
                || confirmPass.length() == 0)
            AppUtils2.showToast(activity.getString(R.string.modify_password_null), true);
        else
        if (confirmPass.trim().length() == 0)
            AppUtils2.showToast(activity.getString(R.string.login_password_have_space), true);
        else
        if (newPass.length() < 6 || confirmPass.length() < 6)
            AppUtils2.showToast(activity.getString(R.string.login_password_length), true);
        else
        if (!AppUtils2.isValidPassword(confirmPass))
            AppUtils2.showToast(activity.getString(R.string.login_password_have_special_characters), true);
        else
        {
        	// A new UserActions instance is created for each click that passes validation.
        	UserActions userAction = new UserActions();
        	userAction.changePassword(activity,oldPass, newPass, confirmPass);
        }
    }
}
