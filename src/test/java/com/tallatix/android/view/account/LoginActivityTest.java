/*
 * Logs in with the password of the visitor account that the app registered.
 * openWithRegisteredAccount registers that visitor, waits for its session id, grants the storage
 * and phone-state permissions, clears TDMainActivity.destroyed and builds LoginActivity. One test
 * logs in and checks that a new session replaces the visitor's and that no register.base file
 * lands in shared storage. The other fails four times and expects the recovery dialog.
 */
package com.tallatix.android.view.account;

import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.events.UserAccountManager;
import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.mitaoread.R;
import com.tallatix.mitaoread.ServerDevice;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Password login on LoginActivity against the stand-in server, with the account the app registers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
public class LoginActivityTest {
    /**
     * Reads the app's session helper on each call, so every check sees the state after the latest
     * login.
     */
    static UserAccountManager session() {
        return ApplicationData.instance.getSessionHelper();
    }

    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    /** The app registers its visitor account, then LoginActivity opens over the main screen, prefilled with it. */
    LoginActivity openWithRegisteredAccount() throws Exception {
        new UserActions().loadUserPrivilege(null, null);
        waitFor(() -> !TextUtils.isEmpty(session().getSessionId()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        TDMainActivity.destroyed = false;
        // Built with create and start only, unlike the setup call in the other tests, so
        // postCreate, resume and visible are not run.
        return Robolectric.buildActivity(LoginActivity.class).create().start().get();
    }

    @Test
    public void loginWithTheRegisteredPasswordKeepsTheNewSession() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);   // a device whose shared storage is up
        LoginActivity activity = openWithRegisteredAccount();
        // Taken before login so the new session can be shown to differ from it.
        String visitorSession = session().getSessionId();
        // The login is called directly, not through a button tap.
        activity.login(true);
        waitFor(activity::isFinishing);
        // Status 100 is what these tests treat as a successful reply.
        assertEquals(100, activity.loginInfo.getResponseInfo().getStatus());
        assertTrue(session().isLoginState());
        assertNotEquals(visitorSession, session().getSessionId());
        // The stored session must be the one that the login reply carried, not just any new one.
        assertEquals(activity.loginInfo.getUserInfo().getSessionId(), session().getSessionId());
        // The account file (session, name, password) stays in the app's own storage, and reads back from there.
        String[] shared = new File(Environment.getExternalStorageDirectory(), "tadu").list((dir, name) -> name.startsWith("register.base"));
        // File.list returns null when the tadu folder does not exist, so both null and an empty
        // array count as no shared copy.
        assertTrue(shared == null || shared.length == 0);
        // reloadUserInfo reads the stored account back, so this shows that the saved copy holds
        // the new session.
        assertEquals(session().getSessionId(), session().reloadUserInfo().getSessionId());
    }

    @Test
    public void fourthWrongPasswordOffersPasswordRecovery() throws Exception {
        LoginActivity activity = openWithRegisteredAccount();
        ((EditText) activity.findViewById(R.id.et_password)).setText("not-the-password");
        // Four attempts in a row with the same wrong password; each one must raise loginAttempts
        // by one, from 1 up to 4.
        for (int i = 1; i <= 4; i++) {
            // A copy of i, because the wait's lambda needs an effectively final value.
            int attempt = i;
            activity.login(true);
            waitFor(() -> activity.loginAttempts == attempt);
            assertEquals(attempt, activity.loginAttempts);
        }
        // The newest dialog after the fourth reply must be the recovery offer.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertNotNull("no recovery offer after four wrong passwords", offer);
        assertEquals("密码错误，重新找回密码？", ((TextView) offer.findViewById(R.id.content)).getText().toString());
        // A wrong password leaves the page open and the account logged out.
        assertFalse(activity.isFinishing());
        assertFalse(session().isLoginState());
    }
}
