/*
 * Drives registration, password recovery and phone binding through their pages as a user would,
 * using the SMS codes the server writes to target/start/server.log. Each test starts from visitor,
 * which registers the visitor account, waits for its session, grants permissions and clears
 * TDMainActivity.destroyed. The helpers chain together: register types the phone, taps next,
 * follows each started page with next, reads the code with smsCode and sets the password.
 * loginStatus then builds a fresh LoginActivity and returns the reply status, which is 100 on
 * success.
 */
package com.tallatix.android.view.account;

import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.browser.PopBrowserActivity;
import com.tallatix.mitaoread.AppStartTest;
import com.tallatix.mitaoread.R;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Register, find password and bind phone with the SMS codes that the stand-in server prints to its log. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
public class PhoneAccountTest {
    @Before
    public void start() throws Exception {
        visitor();
    }

    /** The visitor account the app registers at its start, and the main screen under the page (else BaseActivity opens it). */
    public static void visitor() throws Exception {
        new UserActions().loadUserPrivilege(null, null);
        waitFor(() -> !TextUtils.isEmpty(ApplicationData.instance.getSessionHelper().getSessionId()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        TDMainActivity.destroyed = false;
    }

    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    /** The activity that the given one started last, started as the device would. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // A one-element array carries the intent out of the wait's lambda.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call to next uses up one
        // start.
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(type.getSimpleName() + " not started", started[0]);
        // The started page must be of the expected class; any other page fails here before
        // anything is built.
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        // Built from the started intent, so the page gets the extras that its sender put in.
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** The last code the server sent to the phone (it has no SMS gateway and logs it). */
    static String smsCode(String phone) {
        Matcher m;
        try {
            // Reads the whole log on each call; the phone number goes into the pattern as it is,
            // and plain digits need no escaping.
            m = Pattern.compile("code for " + phone + ": (\\d+)").matcher(new String(Files.readAllBytes(new File("target/start/server.log").toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A tap as a user makes it: BaseActivity takes no two taps within 300 ms. */
    static void tap(Activity activity, int id) throws InterruptedException {
        // 350 ms is just over the 300 ms window, so each tap is taken.
        Thread.sleep(350);
        AppStartTest.tap(activity.findViewById(id));
    }

    static int loginStatus(String username, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_username, username);
        type(login, R.id.et_password, password);
        login.login(true);
        // loginInfo is set when the reply arrives, so once it is non-null the status can be read.
        waitFor(() -> login.loginInfo != null);
        return login.loginInfo.getResponseInfo().getStatus();
    }

    /** A user registers the phone with the code it receives and the password. */
    static void register(String phone, String password) throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_phonenumber, phone);
        tap(register, R.id.btn_next);
        // The next button's reply must start InputCodeActivity; next fails if another page starts.
        InputCodeActivity input = next(register, InputCodeActivity.class);
        // Waits until the server has logged a code for this phone, then reads the log again for
        // the value.
        waitFor(() -> smsCode(phone) != null);
        type(input, R.id.et_verification, smsCode(phone));
        tap(input, R.id.btn_next);
        SetPasswordActivity setPassword = next(input, SetPasswordActivity.class);
        type(setPassword, R.id.et_password, password);
        tap(setPassword, R.id.btn_finish);
        // The set-password page finishing marks the end of registration.
        waitFor(setPassword::isFinishing);
    }

    /** A user binds the phone with the code it receives: the bind page closes with 绑定成功. */
    public static void bindPhone(String phone) throws Exception {
        BoundPhoneActivity bind = Robolectric.buildActivity(BoundPhoneActivity.class).setup().get();
        type(bind, R.id.et_phonenumber, phone);
        // Asking for the code keeps the user on the bind page, and the code is typed into that
        // same page.
        tap(bind, R.id.btn_sendmessage);
        waitFor(() -> smsCode(phone) != null);
        type(bind, R.id.et_verification, smsCode(phone));
        tap(bind, R.id.btn_next);
        waitFor(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerWithCodeAndPasswordMakesAnAccountThePhoneLogsInTo() throws Exception {
        register("13800000001", "secret1");
        // Status 100 shows that the new account accepts the phone and its password.
        assertEquals(100, loginStatus("13800000001", "secret1"));
    }

    @Test
    public void registerFromARegisteredAccountMakesANewAccountAndKeepsTheFirst() throws Exception {
        register("13800000004", "secret1");
        // The second registration runs after the first, and both accounts must still log in
        // afterwards.
        register("13800000005", "secret2");
        assertEquals(100, loginStatus("13800000004", "secret1"));
        assertEquals(100, loginStatus("13800000005", "secret2"));
    }

    @Test
    public void findPasswordRefusesAWrongCodeThenResetsThePhonesPassword() throws Exception {
        register("13800000002", "secret1");
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        type(find, R.id.et_phonenumber, "13800000002");
        tap(find, R.id.btn_sendmessage);
        // Waits for the reply to the send-code request before the log is read.
        waitFor(() -> find.responseInfo != null);
        String code = smsCode("13800000002");
        // A wrong code is made by typing 1234, or 4321 when 1234 is the real code; for a real code
        // of 5678 the test types 1234.
        type(find, R.id.et_verification, code.equals("1234") ? "4321" : "1234");
        tap(find, R.id.btn_next);
        // The wait matches only the prefix; the assertion below then checks the full text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("验证码错误"));
        assertEquals("验证码错误，请重试", ShadowToast.getTextOfLatestToast());
        type(find, R.id.et_verification, code);
        tap(find, R.id.btn_next);
        ResetPasswordActivity reset = next(find, ResetPasswordActivity.class);
        type(reset, R.id.et_password, "secret2");
        type(reset, R.id.et_password_again, "secret2");
        tap(reset, R.id.btn_finish);
        // Resetting must lead to the login page, and the new password must work there.
        next(reset, LoginActivity.class);
        assertEquals(100, loginStatus("13800000002", "secret2"));
    }

    @Test
    public void boundPhoneLogsInWithTheAccountsPasswordAndShowsAsBound() throws Exception {
        bindPhone("13800000003");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The password field of a fresh login page is used as the account's password after
        // binding.
        assertEquals(100, loginStatus("13800000003", ((EditText) login.findViewById(R.id.et_password)).getText().toString()));
        UserSpaceActivity space = accountPage();
        assertEquals("13800000003", ((TextView) space.findViewById(R.id.user_space_bindphone_state_tv)).getText().toString());
        opens(space, "我的资料", UserProfileActivity.class);
        opens(space, "修改绑定手机", BoundPhoneActivity.class);
        // The content is dragged so that the lower rows come into view before they are tapped by
        // their text.
        AppStartTest.drag(space.findViewById(R.id.user_space_content_all), 0, -200);
        opens(space, "修改密码", ChangePasswordActivity.class);
        opens(space, "切换账号", LoginActivity.class);
    }

    @Test
    public void aVisitorsAccountPageRowsOpenTheirPages() throws Exception {
        UserSpaceActivity space = accountPage();
        opens(space, "登录", LoginActivity.class);
        // For a visitor, 我的资料 leads to the login page rather than the profile.
        opens(space, "我的资料", LoginActivity.class);
        opens(space, "成长等级", RankActivity.class);
        opens(space, "我的书评", PopBrowserActivity.class);
        opens(space, "我的收藏", PopBrowserActivity.class);
        // A visitor's 绑定手机 row starts registration, not the bind page.
        opens(space, "绑定手机", RegisterActivity.class);
    }

    static UserSpaceActivity accountPage() throws InterruptedException {
        UserSpaceActivity space = Robolectric.buildActivity(UserSpaceActivity.class).setup().get();
        // Rows are tapped only after userSpaceData has been set.
        waitFor(() -> space.userSpaceData != null);
        return space;
    }

    /** A finger's tap on the shown word starts the given page. */
    static void opens(Activity from, String word, Class<? extends Activity> page) throws InterruptedException {
        Thread.sleep(350);
        AppStartTest.tapText(from, word);
        // Takes the next started intent, or null if the tap started none.
        Intent started = shadowOf(from).getNextStartedActivity();
        // The row's word is the failure message; a tap that started nothing compares null with the
        // class name and fails.
        assertEquals(word, page.getName(), started == null ? null : started.getComponent().getClassName());
    }
}
