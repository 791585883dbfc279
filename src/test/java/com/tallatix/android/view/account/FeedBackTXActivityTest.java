/*
 * Opens the feedback page from settings, then posts the page's form straight to the feedback URL,
 * which AppUtils2 makes absolute. It checks that the returned HTML carries the user's name as the
 * openid value and has a content textarea. The request is sent from the test with
 * HttpURLConnection, so the page's own browser view takes no part.
 */
package com.tallatix.android.view.account;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.view.setting.TaduSettingActivity;
import com.tallatix.mitaoread.R;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Settings → 意见反馈 opens the feedback page, whose site answers through the host setting with the user's form. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
public class FeedBackTXActivityTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void settingsOpenTheFeedbackSiteForTheUser() throws Exception {
        PhoneAccountTest.visitor();
        TaduSettingActivity settings = Robolectric.buildActivity(TaduSettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.dialog_tadu_setting_layout_fm_feedback));
        // Only the start of FeedBackTXActivity is checked here; the built page is not used
        // further.
        PhoneAccountTest.next(settings, FeedBackTXActivity.class);

        // The username of the session that the visitor registration set up; it is posted as
        // openid.
        String username = ApplicationData.instance.getSessionHelper().getUserInfo().getUsername();
        HttpURLConnection site = (HttpURLConnection) new URL(AppUtils2.toAbsoluteUrl(FeedBackTXActivity.FEEDBACK_URL)).openConnection();
        site.setDoOutput(true);   // as FeedBackTXActivity.postUrl posts it
        // Writing a body on a connection with output turned on makes HttpURLConnection send a
        // POST, and the body goes out before the response code is asked for.
        try (OutputStream out = site.getOutputStream()) {
            // nickname and avatar are sent empty; only openid carries a value.
            out.write(("nickname=&avatar=&openid=" + username).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, site.getResponseCode());
        try (InputStream in = site.getInputStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The page text is the failure message, so a failing run shows what the server
            // returned.
            assertTrue(page, page.contains("name=\"openid\" value=\"" + username + "\"") && page.contains("<textarea name=\"content\""));
        }
    }
}
