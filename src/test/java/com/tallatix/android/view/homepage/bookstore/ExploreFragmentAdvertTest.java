package com.tallatix.android.view.homepage.bookstore;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.component.ad.sdk.view.TDExploreAdvertView;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.bookstore.BookInfoActivity;
import com.tallatix.mitaoread.AppStartTest;
import com.tallatix.mitaoread.R;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The 发现 tab's advert slot (170): the in-house SDK's advert draws its picture and title, logs its impression and takes a
 * click, whose deep link (the app's scheme) opens the advertised book's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
public class ExploreFragmentAdvertTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    public static String serverLog() {
        try {
            return new String(Files.readAllBytes(new File("target/start/server.log").toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void exploreSlotDrawsTheAdvertLogsItsImpressionAndClickAndOpensItsBook() throws Exception {
        // the SDK starts each slot's request count at random and the stand-in rotates its adverts by it:
        // from 12 on, the slot's next requests are served deep-linked book adverts
        RuntimeEnvironment.getApplication().getSharedPreferences("com.tallatix.mitaoread", Context.MODE_PRIVATE).edit().putInt("FFImpnumKey26_170", 12).commit();
        Activity activity = AppStartTest.launch(AppStartTest.presetTitles());
        AppStartTest.tapText(activity, "发现");
        // the window the device shows has focus (Robolectric's setup gives none)
        ((ShadowViewRootImpl) Shadow.extract(activity.getWindow().getDecorView().getViewRootImpl())).callWindowFocusChanged(true);
        waitFor(() -> {
            TextView title = activity.findViewById(R.id.advert_title);
            return title != null && title.isShown() && title.length() > 0 && ((ImageView) activity.findViewById(R.id.advert_img)).getDrawable() != null;
        });
        TextView title = activity.findViewById(R.id.advert_title);
        assertNotNull("no advert drawn", title);
        assertTrue("advert title: " + title.getText(), title.isShown() && title.length() > 0);
        // the SDK counts an impression once the slot has stayed on screen for a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // a frame drawn, as the device draws them: the pager's scroll to the tab ends there
        AppStartTest.capture(activity, "explore");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> serverLog().matches("(?s).*adid=170&cid=FF&idx=0&ads=\\w+&ctype=0 HTTP.*"));
        assertTrue("impression not logged", serverLog().matches("(?s).*adid=170&cid=FF&idx=0&ads=\\w+&ctype=0 HTTP.*"));

        tap(activity.findViewById(R.id.advert_layout));
        waitFor(() -> serverLog().contains("&ctype=1 HTTP"));
        assertTrue("click not logged", serverLog().contains("&ctype=1 HTTP"));
        Intent link = shadowOf(activity).getNextStartedActivity();
        ResolveInfo opens = activity.getPackageManager().resolveActivity(link, 0);
        assertNotNull("nothing on the device opens " + link.getDataString(), opens);
        Robolectric.buildActivity(Class.forName(opens.activityInfo.name).asSubclass(Activity.class), link).setup();
        Intent book = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), book.getComponent().getClassName());
        assertTrue(link.getDataString(), link.getDataString().endsWith("bookId%3D" + book.getStringExtra("bookId")));
    }

    /** With the in-house SDK's host down, the slot falls back to the GDT SDK's advert, which shows its picture and title. */
    @Test
    public void failingSlotFallsBackToTheGdtAdvertWithItsPicture() throws Exception {
        ServerDevice.stopServer();
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        TDExploreAdvertView advert = new TDExploreAdvertView(activity, closed -> { });
        activity.setContentView(advert);
        waitFor(() -> advert.findViewById(R.id.advert_img) != null && ((ImageView) advert.findViewById(R.id.advert_img)).getDrawable() != null);
        assertNotNull("no picture", ((ImageView) advert.findViewById(R.id.advert_img)).getDrawable());
        assertTrue(((TextView) advert.findViewById(R.id.advert_title)).length() > 0);
    }
}
