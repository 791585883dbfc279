/*
 * Shows a dialog that lists the permissions a host screen needs but has not been granted, and lets
 * the user close it or go grant them. The host activity's type sets the mode and the request
 * codes. Each code is looked up in the shared PermissionCodes table and skipped if its permission
 * is already granted. Cancel may also finish the loading screen or notify book settings. Confirm
 * runs the caller's listener, which is read only at click time, or else opens app settings.
 */
package com.tallatix.android.component.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.model.StringTriple;
import com.tallatix.android.view.LoadingActivity;
import com.tallatix.android.view.dialog.BaseDialog;
import com.tallatix.android.view.account.UserProfileActivity;
import com.tallatix.android.view.reader.BookSettingActivity;
import com.tallatix.mitaoread.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.PermissionUtils;

public class PermissionDialog extends BaseDialog {
    private static final int MODE_LOADING = 1; //开屏页
    private static final int MODE_USER_PROFILE = 2; //个人中心
    private static final int MODE_BOOK_SETTING = 3; //阅读器设置

    private Activity activity;
    private int mode;
    private List<Integer> permissionCodes = new ArrayList<>();
    private TextView subTitleView;
    private ViewGroup contentLayout;
    private Button cancelButton;
    private Button confirmButton;
    private DialogInterface.OnClickListener confirmListener;


    /**
     * The context must be an Activity, or the cast throws; the activity is later used for finish,
     * the settings launch and the permission checks.
     */
    public PermissionDialog(Context context) {
        super(context, R.style.TANUNCStyle);
        activity = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_check_permission);
        // The codes must be filled before initViews, because the subtitle and the rows are built
        // from mode and permissionCodes.
        initPermissionCodes();
        initViews();
    }

    private void initPermissionCodes() {
        // Any other activity type leaves mode at 0 and the list empty, so the subtitle takes the
        // default branch and no rows are added.
        if(activity instanceof LoadingActivity) {
            mode = MODE_LOADING;
            permissionCodes.add(PermissionCodes.REQUEST_STORAGE);
            permissionCodes.add(PermissionCodes.REQUEST_PHONE_STATE);
        }else if (activity instanceof UserProfileActivity) {
            mode = MODE_USER_PROFILE;
            permissionCodes.add(PermissionCodes.REQUEST_CAMERA);
        }else if (activity instanceof BookSettingActivity) {
            mode = MODE_BOOK_SETTING;
            permissionCodes.add(PermissionCodes.REQUEST_SCREEN_TIMEOUT);
        }
    }

    private void initViews() {
        subTitleView = findViewById(R.id.sub_title);
        contentLayout = findViewById(R.id.layout_content);
        cancelButton = findViewById(R.id.cancel);
        confirmButton = findViewById(R.id.confirm);

        setSubTitle();
        addDeniedPermissions();

        cancelButton.setOnClickListener(v -> onCancelClicked());
        confirmButton.setOnClickListener(v -> onConfirmClicked());
    }

    private void setSubTitle() {
        String title = "";
        switch (mode) {
            case MODE_LOADING:
                // Only the loading screen puts the app name into the subtitle placeholder.
                title = activity.getString(R.string.permission_sub_title, activity.getString(com.qq.e.R.string.app_name));
                break;
            default:
                title = activity.getString(R.string.permission_sub_title,"");
        }
        subTitleView.setText(title);
    }

    private void addDeniedPermissions() {
        // Clears earlier rows so that a rebuild does not duplicate them.
        contentLayout.removeAllViews();
        int sum = 0;
        for (int i = 0; i < permissionCodes.size(); i++) {
            StringTriple navItem = PermissionCodes.permissionItems.get(permissionCodes.get(i));
            if (PermissionUtils.hasSelfPermissions(activity, new String[]{navItem.getThird()}))
                continue;
            // The numbering counts only the rows shown: if storage is granted and phone state is
            // not, the phone-state heading is numbered 1.
            sum ++;
            addTextRow(sum + "." + navItem.getFirst(), false);
            addTextRow(navItem.getSecond(), true);
        }
    }

    public PermissionDialog setConfirmListener(DialogInterface.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    /**
     * Appends one full-width 14sp row with a 4dp bottom margin; tip rows use the tip colour and
     * headings the primary text colour.
     */
    private void addTextRow(String text, boolean isTip) {
        TextView textView = new TextView(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((ViewGroup.MarginLayoutParams)layoutParams).bottomMargin = AppUtils2.dpToPx(4f);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(ContextCompat.getColor(activity, isTip?R.color.comm_text_tip_color:R.color.comm_text_h1_color));
        textView.setLayoutParams(layoutParams);
        textView.setText(text);
        contentLayout.addView(textView);
    }

    private void onCancelClicked() {
        if(mode == MODE_LOADING) {
            // Declining on the loading screen closes that screen as well as the dialog.
            activity.finish();
        }
        if(activity instanceof BookSettingActivity) {
            // Posts this string event on the default EventBus whenever the host is
            // BookSettingActivity, whatever the mode.
            EventBus.getDefault().post("event_booksetting_savescreenontime");
        }
        dismiss();
    }

    private void onConfirmClicked() {
        if(confirmListener != null) {
            // The listener receives this dialog and a which value of 0, and takes the place of the
            // settings jump.
            confirmListener.onClick(this, 0);
        }else {
            // With no listener set, opens the app details screen for the host activity.
            PermissionSettingsHelper.openAppSettings(activity);
        }
        dismiss();
    }

}
