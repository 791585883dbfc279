/*
 * Handles the answer to the dialog that BindPhoneResponseCallback opens for status 199. A true
 * answer clears the phone input so another number can be entered. Any other answer, including
 * null, opens LoginActivity.
 */
package com.tallatix.android.view.account;

import android.content.Intent;

import com.tallatix.android.model.CallBackInterface;

class LoginRedirectCallback implements CallBackInterface
{
    final BindPhoneResponseCallback outerCallback;

    LoginRedirectCallback(BindPhoneResponseCallback outerCallback)
    {
        this.outerCallback = outerCallback;
    }

    @Override
    public Object callBack(Object isConfirmObject)
    {
        Intent intent;
        if (isConfirmObject != null && ((Boolean)isConfirmObject).booleanValue())
        {
            outerCallback.activity.phoneEdit.setText("");
        } else
        {
            intent = new Intent(outerCallback.activity, LoginActivity.class);
            outerCallback.activity.startActivity(intent);
        }
        return null;
    }
}
