/*
 * Tests of the settings activity: its rows and cache clearing, the push and about pages it opens,
 * the update check in both outcomes, and the share popup. Each test builds TaduSettingActivity
 * afresh. The update and share tests start ServerDevice's main server first. open() builds
 * whichever activity the last tap started, taking it from the started-intent queue.
 */
package com.tallatix.android.view.setting;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static com.tallatix.mitaoread.AppStartTest.tapText;
import static com.tallatix.mitaoread.AppStartTest.visibleText;
import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tallatix.android.model.UpdateInfo;
import com.tallatix.mitaoread.R;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The settings page: its rows, 清除缓存, the push switches, 关于 and 检查更新 against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
public class TaduSettingActivityTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void rowsShowTheirLabelsClearCacheEmptiesTheWebViewCacheAndBackCloses() throws Exception {
        // A 2048-byte file in the WebView data directory makes the cache row read 2.0K (2048 /
        // 1024).
        File webViewCache = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "app_webview");
        webViewCache.mkdirs();
        Files.write(new File(webViewCache, "data").toPath(), new byte[2048]);
        TaduSettingActivity activity = Robolectric.buildActivity(TaduSettingActivity.class).setup().get();
        List<String> text = visibleText(activity);
        assertTrue(text.toString(), text.containsAll(List.of("阅读偏好", "推送设置", "推荐给朋友", "意见反馈", "关于MitaoRead", "检查更新", "清除缓存", "2.0K")));

        tap(activity.findViewById(R.id.dialog_tadu_setting_layout_fm_clearcache));
        // Half a second of looper time lets the clearing finish before the label and directory are
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After clearing, the size label is empty rather than a zero size, and the whole directory
        // is gone.
        assertEquals("", activity.cacheSizeTextView.getText().toString());
        assertFalse(webViewCache.exists());
        tap(activity.findViewById(R.id.btn_back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushSwitchHidesTheRemindersAndAboutShowsTheIntroduction() throws Exception {
        TaduSettingActivity settings = Robolectric.buildActivity(TaduSettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.dialog_tadu_setting_layout_fm_push));
        // The push row starts PushSettingActivity, so the cast holds only if that row starts that
        // class.
        PushSettingActivity push = (PushSettingActivity) open(settings);
        assertTrue(visibleText(push).containsAll(List.of("推送消息", "书架更新提醒", "活动提醒", "签到提醒")));
        tap(push.findViewById(R.id.push_on_off_iv));
        // Switching push off hides the whole group of reminder rows.
        assertEquals(View.GONE, push.findViewById(R.id.push_service_all).getVisibility());

        tap(settings.findViewById(R.id.dialog_tadu_setting_layout_fm_about));
        Activity about = open(settings);
        assertTrue(((TextView) about.findViewById(R.id.appIntroduce)).getText().toString().startsWith("软件简介"));
    }

    @Test
    public void checkUpdateOffersTheServersNewerVersion() throws Exception {
        ServerDevice.startMain();
        TaduSettingActivity activity = Robolectric.buildActivity(TaduSettingActivity.class).setup().get();
        tap(activity.findViewById(R.id.dialog_tadu_setting_layout_checkupdate));
        // The check's progress dialog shows first; the update dialog follows the server's answer.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_update_layout_tv_title) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no update offered", dialog);
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本 5.80", ((TextView) dialog.findViewById(R.id.dialog_update_layout_tv_title)).getText().toString());
        // The up-to-date toast must not appear when the server offers a newer version.
        assertFalse("当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // The dialog must be at least 280 dp wide, converted to pixels with the display density.
        assertTrue(dialog.getWindow().getDecorView().getWidth() >= 280 * activity.getResources().getDisplayMetrics().density);

        tap(dialog.findViewById(R.id.dialog_update_layout_btn_1));
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it.
        waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        Intent installer = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("the installer gets the package through the file provider", "content", installer.getData().getScheme());
        try (BufferedReader in = new BufferedReader(new InputStreamReader(activity.getContentResolver().openInputStream(installer.getData())))) {
            // The first line of the delivered package names the package and version the server
            // sent.
            assertEquals("com.tallatix.mitaoread 5.80", in.readLine());
        }
    }

    @Test
    public void aCheckAnsweredWithTheAppsOwnVersionSaysItIsUpToDate() {
        TaduSettingActivity activity = Robolectric.buildActivity(TaduSettingActivity.class).setup().get();
        // the answer UpdateCheckTask hands the tapped check's callback when the server's version is the app's own
        new CheckUpdateCallback(activity).callBack(new Gson().fromJson("{\"responseInfo\":{\"status\":100},\"updateVersion\":\"5.75\"}", UpdateInfo.class));
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recommendToFriendsShowsEachShareTargetUnderItsNameWhichSharesToIt() throws Exception {
        ServerDevice.startMain();
        TaduSettingActivity activity = Robolectric.buildActivity(TaduSettingActivity.class).setup().get();
        tapText(activity, "推荐给朋友");
        shadowOf(Looper.getMainLooper()).idle();
        View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        Set<String> names = new HashSet<>();
        for (int id : new int[]{R.id.btn_share_qqfriend, R.id.btn_share_qqzone, R.id.btn_share_wxcircle, R.id.btn_share_wxfriend, R.id.btn_share_sina}) {
            View target = popup.findViewById(id);
            // Each target must be shown and at least 40 dp tall.
            assertTrue(target.isShown() && target.getHeight() >= 40 * activity.getResources().getDisplayMetrics().density);
            // Each name is its parent's second child. Five distinct names in the set show that no
            // two targets share one.
            names.add(((TextView) ((ViewGroup) target.getParent()).getChildAt(1)).getText().toString());
        }
        assertEquals(names.toString(), 5, names.size());
        // A tap on a name shares to that target (the stand-in SDK cancels every share).
        tap(((ViewGroup) popup.findViewById(R.id.share_qqzone_rl)).getChildAt(1));
        assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
    }

    static Activity open(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The activity class comes from the intent's component. asSubclass throws
        // ClassCastException if that class is not an Activity.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }
}
