/*
 * Loads the SDK's native ad for app "26", slot "170" under Robolectric. showAdvert reloads the
 * slot until the served title contains the wanted text, then binds that advert to a TextView
 * inside an FFNativeViewContainer shown as the activity's content. Each test taps that view and
 * follows what starts next. The app advert leads to a dialog, and after it is confirmed, an
 * ACTION_VIEW intent with the APK MIME type. The web and game adverts start the SDK's two browser
 * activities, which the test builds from their intents to check the URL each WebView loaded.
 */
package com.dordevel.ffadsdk.Common.jump;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dordevel.ffadsdk.AdViews.Activity.FFAdGWebActivity;
import com.dordevel.ffadsdk.AdViews.Activity.FFWebActivity;

import com.dordevel.ffadsdk.AdViews.Native.FFNativeViewContainer;
import com.dordevel.ffadsdk.AdViews.Native.NativeAdData;
import com.dordevel.ffadsdk.AdViews.Native.NativeAdListener;
import com.dordevel.ffadsdk.AdViews.Native.NativeAdManager;
import com.dordevel.ffadsdk.Common.util.DownloadUtils;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.mitaoread.R;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The in-house SDK's click-through adverts: the app advert's tap asks before using mobile data, then fetches the package
 * from the server and opens it to install; the web and game adverts open their pages in the SDK's browsers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
public class AppDownloaderTest {
    /**
     * Runs after each test so the next one starts with the server stopped.
     */
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    /** Loads the 发现 slot until the server's rotation serves the advert with this title, and binds it to a view on the screen. */
    static View showAdvert(BaseActivity activity, String titled) throws Exception {
        // Stays null until a load serves the wanted title, so it also ends the loop.
        NativeAdManager manager = null;
        // the SDK starts the slot's request count at random; from 0 the next six requests get the six adverts in turn
        activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit().putInt("FFImpnumKey26_170", 0).commit();
        // At most six loads, one full turn of the rotation from a count of 0. A title that never
        // comes leaves manager null, and the test fails at the assertNotNull.
        for (int i = 0; i < 6 && manager == null; i++) {
            // A new manager for each try, so the one kept is exactly the one that loaded the
            // matching advert and can bind it.
            NativeAdManager next = NativeAdManager.create(activity);
            AtomicReference<String> title = new AtomicReference<>();
            next.loadAd(activity, "26", "170", new NativeAdListener() {
                public void onNativeAdReceived(ArrayList<NativeAdData> ads) {
                    title.set(ads.get(0).getTitle());
                }

                // Storing "" ends the wait. "".contains(titled) is false for any non-empty title,
                // so a failed load never matches and the loop tries again.
                public void onNativeAdReceiveFailed(String error) {
                    title.set("");
                }

                public void onDownloadStatusChange(int status) {
                }
            });
            // title starts null, so this returns once either callback has stored something.
            waitFor(() -> title.get() != null);
            // Matches on part of the title, not on equality.
            if (title.get().contains(titled)) manager = next;
        }
        assertNotNull("the slot never served " + titled, manager);
        FFNativeViewContainer container = new FFNativeViewContainer(activity);
        TextView advert = new TextView(activity);
        container.addView(advert);
        activity.setContentView(container);
        // Only the TextView is passed as a clickable view, so the tests tap that view.
        manager.bindViews(container, Collections.singletonList((View) advert), null);
        return advert;
    }

    @Test
    public void tappingTheAppAdvertDownloadsItsPackageAndOpensTheInstaller() throws Exception {
        // setup() takes the activity through create, start and resume, so it can show dialogs and
        // start activities that the shadows record.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // the device has room for the package
        ShadowStatFs.registerStats(DownloadUtils.getCacheDirPath(activity), 1000, 1000, 1000);
        tap(showAdvert(activity, "下载应用"));
        // The tap does not start the download directly; it first shows a dialog, and the test
        // presses its dialog_ok button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        // Uses peek so the intent stays queued for getNextStartedActivity below. It waits until
        // the next queued start is an ACTION_VIEW.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null
                && Intent.ACTION_VIEW.equals(shadowOf(activity).peekNextStartedActivity().getAction()));
        Intent install = shadowOf(activity).getNextStartedActivity();
        // The APK archive MIME type is what marks the intent as opening a package to install.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void tappingTheWebAndGameAdvertsOpensTheirPagesInTheSdksBrowsers() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        tap(showAdvert(activity, "书单推荐"));
        // Read right after the tap, with no wait.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(FFWebActivity.class.getName(), web.getComponent().getClassName());
        // The browser is built from the started intent itself, so it reads the same extras the
        // advert put in.
        Activity page = Robolectric.buildActivity(FFWebActivity.class, web).setup().get();
        // The page must load exactly the jumpUrl extra, with nothing added.
        assertEquals(web.getStringExtra("jumpUrl"), shadowOf((WebView) page.findViewById(R.id.ff_ad_webview)).getLastLoadedUrl());
        assertTrue(web.getStringExtra("jumpUrl"), web.getStringExtra("jumpUrl").endsWith("/android/book/1006/"));

        // showAdvert resets the slot's count to 0 again, so the rotation restarts. It also
        // replaces the activity's content with a new container.
        tap(showAdvert(activity, "灯塔解谜"));
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(FFAdGWebActivity.class.getName(), game.getComponent().getClassName());
        page = Robolectric.buildActivity(FFAdGWebActivity.class, game).setup().get();
        // The game browser reads its URL from "htmlUrlStr", not "jumpUrl".
        assertEquals(game.getStringExtra("htmlUrlStr"), shadowOf((WebView) page.findViewById(R.id.ff_ad_g_webview)).getLastLoadedUrl());
        assertTrue(game.getStringExtra("htmlUrlStr"), game.getStringExtra("htmlUrlStr").endsWith("/android/book/1001/"));
    }
}
