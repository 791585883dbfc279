/*
 * Edits push-notification preferences held in AppPreferences. The views are refreshed from them at
 * creation, and each click reads, inverts and writes back one flag. Five image toggles each swap
 * between the on and off drawables and report an open or close analytics event. The master push
 * switch also hides or shows the whole service layout, and the bookshelf-update switch hides or
 * shows the time-slot group with its two dividers. The three time slots are kept as three separate
 * flags, and a selection sets one of them true. Back press applies the master flag to PushAgent
 * and uploads the settings.
 */
package com.tallatix.android.view.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.mitaoread.R;
import com.umeng.message.PushAgent;

/**
 * 推送设置页面
 *
 */
public class PushSettingActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    /**
     * push on/off 推送开关
     */
    private ImageButton pushSwitchButton;
    /**
     * bookshelf update
     * reminder on/off 书架更新提醒开关
     */
    private ImageButton bookshelfUpdateButton;
    /**
     * bookshelf update
     * time group （書籍更新提醒時段）
     */
    private RadioGroup updateTimeGroup;
    /**
     * time 8:00 to 10:00 (8到10点)
     */
    private RadioButton time8To10Button;
    /**
     * time 12:00 to 14:00 (12到14点)
     */
    private RadioButton time12To14Button;
    /**
     * time 18:00 to 20:00 (18到20点)
     */
    private RadioButton time18To20Button;
    /**
     * activity reminder on/off  活动提醒开关
     */
    private ImageButton activityReminderButton;
    /**
     * 推送服务总布局
     */
    private View pushServiceLayout;
    /**
     * Separator views that are hidden and shown together with updateTimeGroup.
     */
    private View divider_blank;
    private ImageView divider4;
    /**
     * checkIn reminder on/off 签到提醒开关
     */
    private ImageButton checkInReminderButton;
    /**
     * taquan due reminder on/off
     */
    private ImageButton taQuanDueReminderButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_activity);
        initViews();
        // initViews must run first, since this uses the fields it assigns.
        loadSwitchStates();
    }

    /**
     * Looks up every control and registers this activity as the click listener for the five image
     * toggles and as the time group's checked listener. The radio buttons get no listener of their
     * own; their changes arrive through the group.
     */
    private void initViews() {
        pushSwitchButton = (ImageButton) findViewById(R.id.push_on_off_iv);
        pushSwitchButton.setOnClickListener(this);
        bookshelfUpdateButton = (ImageButton) findViewById(R.id.bookshelf_update_reminder_iv);
        bookshelfUpdateButton.setOnClickListener(this);
        updateTimeGroup = (RadioGroup) findViewById(R.id.bookshelf_update_reminder_time);
        updateTimeGroup.setOnCheckedChangeListener(this);
        time8To10Button = (RadioButton) findViewById(R.id.bookshelf_update_time_8_10);
        time12To14Button = (RadioButton) findViewById(R.id.bookshelf_update_time_12_14);
        time18To20Button = (RadioButton) findViewById(R.id.bookshelf_update_time_18_20);
        activityReminderButton = (ImageButton) findViewById(R.id.activity_reminder_iv);
        activityReminderButton.setOnClickListener(this);
        pushServiceLayout = findViewById(R.id.push_service_all);
        divider_blank = findViewById(R.id.divider_blank);
        divider4 = (ImageView) findViewById(R.id.divider4);
        checkInReminderButton = (ImageButton) findViewById(R.id.checkin_reminder_iv);
        checkInReminderButton.setOnClickListener(this);
        taQuanDueReminderButton = (ImageButton) findViewById(R.id.taquan_due_reminder_iv);
        taQuanDueReminderButton.setOnClickListener(this);
    }

    /**
     * 加载开关状态(开始默认状态)
     */
    private void loadSwitchStates() {
        // Each flag is read with its own default from AppPreferences, so a fresh install shows
        // those defaults.
        boolean pushOn = AppPreferences.getAppFlagBoolean("isPushOnKey", AppPreferences.pushOnDefault);
        setToggleImage(pushSwitchButton, pushOn);
        // Only the off case is handled here; when push is on, the layout keeps the visibility it
        // has in the layout file.
        if (!pushOn) {// 推送总开关
            pushServiceLayout.setVisibility(View.GONE);// 推送服务总布局整个隐藏
        }
        boolean bookshelfUpdateOn = AppPreferences.getAppFlagBoolean("isPushBookShelfUpdateOnKey",
                AppPreferences.pushBookShelfUpdateDefault);
        setToggleImage(bookshelfUpdateButton, bookshelfUpdateOn);
        // The slot buttons are loaded only while this switch is on; onClick loads them if the
        // switch is turned on later.
        if (!bookshelfUpdateOn) {// 书架提示更新总开关
            updateTimeGroup.setVisibility(View.GONE);// 书籍更新时间选择布局隐藏
            divider_blank.setVisibility(View.GONE);// 分割线隐藏
            divider4.setVisibility(View.GONE);// 分割线隐藏
        } else {
            loadUpdateTimeStates();// 加载书籍更新时间选择
        }
        boolean activityOn = AppPreferences.getAppFlagBoolean("isPushActivityOnKey",
                AppPreferences.pushActivityOnDefault);
        setToggleImage(activityReminderButton, activityOn);
        boolean checkInOn = AppPreferences.getAppFlagBoolean("isPushCheckInOnKey",
                AppPreferences.pushCheckInOnDefault);
        setToggleImage(checkInReminderButton, checkInOn);
        boolean taQuanDue = AppPreferences.getAppFlagBoolean("isPushTaQuanDueOnKey",
                AppPreferences.pushTaskDefault);
        setToggleImage(taQuanDueReminderButton, taQuanDue);

    }

    /**
     * Every case follows one pattern: read the stored flag with its default, show the image for
     * the inverse, store the inverse, then report the event for the new state. For example, a
     * stored false shows btn_toggle_on, stores true and reports the Open event.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.push_on_off_iv:
            boolean pushOnOff = AppPreferences.getAppFlagBoolean("isPushOnKey", AppPreferences.pushOnDefault);
            setToggleImage(pushSwitchButton, !pushOnOff);
            AppPreferences.setAppFlagBoolean("isPushOnKey", !pushOnOff);
            // pushOnOff still holds the old value, so false here means the switch has just been
            // turned on.
            if (!pushOnOff) {
                AnalyticsEvents.reportEvent("setting_pushset_OpenPush");
                pushServiceLayout.setVisibility(View.VISIBLE);
            } else {
                // Turning push off only hides the sub-settings; their flags stay stored.
                AnalyticsEvents.reportEvent("setting_pushset_ClosePush");
                // 推送服务总布局整个隐藏
                pushServiceLayout.setVisibility(View.GONE);
            }
            break;
        case R.id.bookshelf_update_reminder_iv:
            boolean bookshelfUpdateOnOff = AppPreferences.getAppFlagBoolean("isPushBookShelfUpdateOnKey",
                    AppPreferences.pushBookShelfUpdateDefault);
            setToggleImage(bookshelfUpdateButton, !bookshelfUpdateOnOff);
            AppPreferences.setAppFlagBoolean("isPushBookShelfUpdateOnKey", !bookshelfUpdateOnOff);
            // As above, false means the switch was just turned on. The slots are reloaded here
            // because loadSwitchStates skips them when the switch is off at creation.
            if (!bookshelfUpdateOnOff) {
                AnalyticsEvents.reportEvent("setting_pushset_OpenRemindUpdate");
                updateTimeGroup.setVisibility(View.VISIBLE);// 书籍更新时间选择布局显示
                divider_blank.setVisibility(View.VISIBLE);// 分割线显示
                divider4.setVisibility(View.VISIBLE);// 分割线显示
                loadUpdateTimeStates();// 加载书籍更新时间选择
            } else {
                AnalyticsEvents.reportEvent("setting_pushset_CloseRemindUpdate");
                // Turning the switch off hides the slots but leaves their three flags stored as
                // they were.
                updateTimeGroup.setVisibility(View.GONE);// 书籍更新时间选择布局隐藏
                divider_blank.setVisibility(View.GONE);// 分割线隐藏
                divider4.setVisibility(View.GONE);// 分割线隐藏
            }

            break;
        // The activity, check-in and taquan toggles change only their own flag, image and event;
        // they hide nothing.
        case R.id.activity_reminder_iv:
            boolean activityOnOff = AppPreferences.getAppFlagBoolean("isPushActivityOnKey",
                    AppPreferences.pushActivityOnDefault);
            setToggleImage(activityReminderButton, !activityOnOff);
            AppPreferences.setAppFlagBoolean("isPushActivityOnKey", !activityOnOff);
            if (!activityOnOff) {
                AnalyticsEvents.reportEvent("setting_pushset_OpenRemindEvent");
            } else {
                AnalyticsEvents.reportEvent("setting_pushset_CloseRemindEvent");
            }
            break;
        case R.id.checkin_reminder_iv:
            boolean checkInOnOff = AppPreferences.getAppFlagBoolean("isPushCheckInOnKey",
                    AppPreferences.pushCheckInOnDefault);
            setToggleImage(checkInReminderButton, !checkInOnOff);
            AppPreferences.setAppFlagBoolean("isPushCheckInOnKey", !checkInOnOff);
            if (!checkInOnOff) {
                AnalyticsEvents.reportEvent("setting_pushset_OpenSignin");
            } else {
                AnalyticsEvents.reportEvent("setting_pushset_CloseSignin");
            }
            break;
        case R.id.taquan_due_reminder_iv:
            boolean taQuanDueOnOff = AppPreferences.getAppFlagBoolean("isPushTaQuanDueOnKey",
                    AppPreferences.pushTaskDefault);
            setToggleImage(taQuanDueReminderButton, !taQuanDueOnOff);
            AppPreferences.setAppFlagBoolean("isPushTaQuanDueOnKey", !taQuanDueOnOff);
            if (!taQuanDueOnOff) {
                AnalyticsEvents.reportEvent("setting_pushset_Opentaquan");
            } else {
                AnalyticsEvents.reportEvent("setting_pushset_Closetaquan");
            }
            break;
        default:
            break;
        }
    }

    /**
     * Does nothing for a null button; every call in this class passes a field assigned in
     * initViews.
     */
    private void setToggleImage(ImageButton imgBtn, boolean on) {
        if (imgBtn != null) {
            if (on) {
                imgBtn.setImageResource(R.drawable.btn_toggle_on);
            } else {
                imgBtn.setImageResource(R.drawable.btn_toggle_off);
            }
        }
    }

    /**
     * Sets each slot button to its stored flag. setChecked on a group member can run
     * onCheckedChanged, which rewrites all three flags, so a flag read later in this method may
     * already have been changed by an earlier step. When the flags are stored the way a selection
     * writes them, with exactly one true, the result is the same.
     */
    private void loadUpdateTimeStates() {
        boolean eight_ten = AppPreferences.getAppFlagBoolean("isPushBookShelfUpdateOnKey_8_10",
                AppPreferences.pushBookShelfUpdate8to10Default);
        if (eight_ten) {
            time8To10Button.setChecked(true);// 书籍更新提示现在时间为选择8点到10点
        } else {
            time8To10Button.setChecked(false);
        }
        boolean twelve_fourteen = AppPreferences.getAppFlagBoolean("isPushBookShelfUpdateOnKey_12_14",
                AppPreferences.pushBookShelfUpdate12to14Default);
        if (twelve_fourteen) {
            time12To14Button.setChecked(true);// 书籍更新提示现在时间为选择12到14点
        } else {
            time12To14Button.setChecked(false);
        }
        boolean eightteen_twenty = AppPreferences.getAppFlagBoolean("isPushBookShelfUpdateOnKey_18_20",
                AppPreferences.pushBookShelfUpdate18to20Default);
        if (eightteen_twenty) {
            time18To20Button.setChecked(true);// 书籍更新提示现在时间为选择18点到20点
        } else {
            time18To20Button.setChecked(false);
        }
    }

    /**
     * Runs after super on back press. The stored master flag, not the current image, decides
     * whether PushAgent is enabled or disabled, and uploadPushSettings is sent every time, whether
     * or not anything changed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (AppPreferences.getAppFlagBoolean("isPushOnKey", AppPreferences.pushOnDefault) == true) {
            PushAgent.getInstance(ApplicationData.instance).enable(new EnablePushCallback(this));
        } else {
            PushAgent.getInstance(ApplicationData.instance).disable(new DisablePushCallback(this));
        }

        new UserActions().uploadPushSettings(this);
    }

    /**
     * Keeps the three slot flags mutually exclusive: the chosen slot is stored true and the other
     * two false. For example, picking 12-14 stores false, true, false for 8_10, 12_14, 18_20. An
     * id that matches no case, such as -1 when the group is cleared, changes nothing.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        switch (id) {
        case R.id.bookshelf_update_time_8_10:
            // selectTimeOption sets the buttons explicitly, in addition to the group's own
            // exclusion.
            selectTimeOption(time8To10Button, time12To14Button, time18To20Button);
            AppPreferences.setAppFlagBoolean("isPushBookShelfUpdateOnKey_8_10", true);
            // checked time is 8:00 to 10:00 (8到10点)
            AppPreferences.setAppFlagBoolean("isPushBookShelfUpdateOnKey_12_14", false);
            AppPreferences.setAppFlagBoolean("isPushBookShelfUpdateOnKey_18_20", false);
            break;
        case R.id.bookshelf_update_time_12_14:
            selectTimeOption(time12To14Button, time8To10Button, time18To20Button);
            AppPreferences.setAppFlagBoolean("isPushBookShelfUpdateOnKey_8_10", false);
            AppPreferences.setAppFlagBoolean("isPushBookShelfUpdateOnKey_12_14", true);
            // checked time is 12:00 to 14:00 (12到14点)
            AppPreferences.setAppFlagBoolean("isPushBookShelfUpdateOnKey_18_20", false);
            break;
        case R.id.bookshelf_update_time_18_20:
            selectTimeOption(time18To20Button, time8To10Button, time12To14Button);
            AppPreferences.setAppFlagBoolean("isPushBookShelfUpdateOnKey_8_10", false);
            AppPreferences.setAppFlagBoolean("isPushBookShelfUpdateOnKey_12_14", false);
            // checked time is 18:00 to 20:00 (18到20点)
            AppPreferences.setAppFlagBoolean("isPushBookShelfUpdateOnKey_18_20", true);
            break;
        }
    }

    /**
     * Checks the first button and unchecks the other two, so callers pass the chosen button first.
     */
    private void selectTimeOption(RadioButton checkedOption, RadioButton unCheckedOption1,
                                  RadioButton unCheckedOption2) {
        checkedOption.setChecked(true);
        unCheckedOption1.setChecked(false);
        unCheckedOption2.setChecked(false);
    }

}
