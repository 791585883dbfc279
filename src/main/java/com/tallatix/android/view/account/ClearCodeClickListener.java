/*
 * Clears the activity's code input on click, then focuses it with the cursor at the start so a new
 * code can be typed at once.
 */
package com.tallatix.android.view.account;

import android.view.View;

class ClearCodeClickListener    implements View.OnClickListener
{

    final CDKeyExchangeActivity activity;

    ClearCodeClickListener(CDKeyExchangeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View clearCodeBtn)
    {
        activity.codeEdit.setText("");
        activity.codeEdit.requestFocus();
        activity.codeEdit.setSelection(0);
    }

}
