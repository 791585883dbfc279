/*
 * Logs in a reader who has a balance of 100 through LoginActivity, tips book 1001 through
 * BookInfoActivityTest's tipPage and tip, and checks that the reloaded tip page shows the tip and
 * a balance of 90. The account comes from a JSON file written once before any test of the class
 * and named through the standin.state system property.
 */
package com.tallatix.android.view.bookstore;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.view.TDMainActivityTest;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.account.PhoneAccountTest;
import com.tallatix.mitaoread.R;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A reader with a balance (set by this test's record of the stand-in's accounts) tips a book; the reloaded tip page shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
public class BookInfoPaidTipTest {
    @BeforeClass
    public static void balance() throws Exception {
        // The path is relative to the working directory; mkdirs creates target/start if it is
        // missing.
        File state = new File("target/start/tip-state.json");
        state.getParentFile().mkdirs();
        Files.write(state.toPath(), ("{\"users\": {\"reader7\": {\"userId\": 7, \"username\": \"reader7\", \"password\": \"246810\", \"nickname\": \"老读者\","
                + " \"visitor\": false, \"gender\": \"\", \"email\": \"\", \"birthday\": \"\", \"phone\": \"\", \"tadou\": 100, \"taquan\": 0,"
                + " \"score\": 0, \"growth\": 0, \"avatar\": \"\", \"platform\": {}}}}").getBytes(StandardCharsets.UTF_8));
        // A system property stays set for the rest of the JVM, so it also holds for tests that run
        // after this class.
        System.setProperty("standin.state", state.getPath());
    }

    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void aTipGivenShowsOnTheReloadedPage() throws Exception {
        PhoneAccountTest.visitor();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("reader7");
        ((EditText) login.findViewById(R.id.et_password)).setText("246810");
        tap(login.findViewById(R.id.btn_login));
        // The tip starts only after the session reports a login, so the tip is charged to reader7
        // and not to the visitor.
        waitFor(() -> ApplicationData.instance.getSessionHelper().isLoginState());

        WebView page = BookInfoActivityTest.tipPage("1001");
        BookInfoActivityTest.tip(page, "打赏10塔豆");

        // The latest dialog no longer showing marks the tip as done; only then is the page's last
        // URL read back through TDMainActivityTest.page.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        String shown = TDMainActivityTest.page(shadowOf(page).getLastLoadedUrl());
        // A balance of 100 less the tip of 10 gives the 余额：90塔豆 that the page must show.
        assertTrue(shown, shown.contains("老读者 打赏了10塔豆") && shown.contains("余额：90塔豆"));
    }
}
