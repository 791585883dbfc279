/*
 * When the keyboard action on the nickname field is 5, swaps the email label for the email editor,
 * focuses it with the cursor at the end, shows the soft keyboard and consumes the event. Other
 * actions are not consumed.
 */
package com.tallatix.android.view.account;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.tallatix.android.common.util.AppUtils2;

class NicknameEditorActionListener implements TextView.OnEditorActionListener
{
    final UserProfileActivity activity;

    NicknameEditorActionListener(UserProfileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
    {
        // 5 is the value of EditorInfo.IME_ACTION_NEXT; returning false for other actions leaves
        // them to the default handling.
        if (actionId == 5)
        {
            activity.emailText.setVisibility(View.GONE);
            activity.emailEdit.setVisibility(View.VISIBLE);
            activity.emailEdit.requestFocus();
            activity.emailEdit.setSelection(activity.emailEdit.getText().length());
            AppUtils2.showSoftInput(activity, activity.emailEdit);
            return true;
        } else
        {
            return false;
        }
    }
}
