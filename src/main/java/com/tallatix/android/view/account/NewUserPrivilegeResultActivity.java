/*
 * Shows a new-user free-period result, or closes at once, depending on flags of the session user.
 * With free-period dialog flag <= 0 and Android40 flag > 0 it finishes; with Android40 flag <= 0
 * and no AppDialogHelper popup showing it also finishes. Otherwise it dismisses the new-user
 * dialog and shows one of two layouts with the free-day count. onDestroy runs on every path,
 * including the early ones, and there it dismisses the dialog again and posts
 * "event_pop_main_page_next_action".
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.model.UserInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.mitaoread.R;

import org.greenrobot.eventbus.EventBus;

public class NewUserPrivilegeResultActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_IS_FROM_REG = "isfromreg";
    private boolean isFromReg = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setUseDefaultTransition(false);
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setContentView(R.layout.dialog_newuserpreresult);
        if (getIntent() != null) {
            isFromReg = getIntent().getBooleanExtra(EXTRA_IS_FROM_REG, false);
        }
        showPrivilegeResult();
    }

    private void showPrivilegeResult() {
        // The session user is dereferenced immediately, so it must exist when this screen opens.
        UserInfo userInfo = ApplicationData.instance.getSessionHelper().getUserInfo();
        // Example: dialog flag 0 and Android40 flag 1 closes here; dialog flag 1 and Android40
        // flag 1 goes on to the "天免费中" layout.
        if (userInfo.getIsShowFreePeriodDialog() <= 0 && userInfo.getIsAndroid40User() > 0) {
            finish();
        } else {
            boolean isdailogshow = AppDialogHelper.isPopupShowing();
            // Example: both flags 0 with a popup showing still reaches the second layout, which
            // shows the hint and the "天免费" text.
            if (userInfo.getIsAndroid40User() <= 0 && !isdailogshow) {
                finish();
            } else {
                AppDialogHelper.dismissNewUserDialog();
                ImageView top = (ImageView) findViewById(R.id.newuserpreresult_top_iv);
                View temp = findViewById(R.id.newuserpreresult_top_temp);
                ImageButton closeButton = (ImageButton) findViewById(R.id.newuserpreresult_close_ib);
                TextView textView = (TextView) findViewById(R.id.newuserpreresult_text_tv);
                TextView hint = (TextView) findViewById(R.id.newuserpreresult_hint_tv);
                if (userInfo.getIsAndroid40User() > 0) {
                    top.setVisibility(View.VISIBLE);
                    temp.setVisibility(View.GONE);
                    hint.setVisibility(View.GONE);
                    textView.setText(userInfo.getFreePeriodDays() + "天免费中");
                } else {
                    top.setVisibility(View.GONE);
                    temp.setVisibility(View.VISIBLE);
                    hint.setVisibility(View.VISIBLE);
                    textView.setText(userInfo.getFreePeriodDays() + "天免费");
                }
                closeButton.setOnClickListener(new NewUserPrivilegeCloseListener(this));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the btn_back id is handled here; the close button has its own listener set in
        // showPrivilegeResult.
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        AppDialogHelper.dismissNewUserDialog();
        // Posted on every destroy, even when the screen finished without showing anything.
        EventBus.getDefault().post("event_pop_main_page_next_action");
        super.onDestroy();
    }
}
